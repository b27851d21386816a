/*
 * Checks the multi-screen view with no network: an account and a two-channel live catalogue are
 * written straight into the stores. The activity then opens as if from the live player with stream
 * 101. The layout dialog's third choice gives four players, and only the first gets the playing
 * channel's address and label. Tapping the fourth player's frame picks a channel from a second
 * dialog and moves the sound to that player.
 */
package evderex.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import account.AccountStore;
import app.welmetro.store.PlaylistStore;

/**
 * Opened from the live player, the multi-screen view asks for a layout, shows that many players
 * and starts the first with the channel that was playing; a tapped player plays the chosen channel.
 */
@RunWith(RobolectricTestRunner.class)
public class MultipleScreenActivityTest {

    @Test
    public void fromTheLivePlayerFirstScreenPlaysThatChannel() {
        Context context = RuntimeEnvironment.getApplication();
        AccountStore account = new AccountStore(context);
        account.setUserName("demo");
        account.setPassword("demo123");
        account.setServer("http://127.0.0.1:8080/");
        account.setLoginType("stream");
        ((SharedPreferences) new PlaylistStore(context, 26).data).edit().putString("json_live",
                "[{\"name\":\"News One\",\"stream_type\":\"live\",\"stream_id\":101,\"stream_icon\":\"\",\"category_id\":\"1\"},"
                + "{\"name\":\"Sports\",\"stream_type\":\"live\",\"stream_id\":201,\"stream_icon\":\"\",\"category_id\":\"2\"}]").commit();

        // is_player marks the launch as coming from the live player; the string stream_id 101 is
        // matched to the numeric id of News One.
        Intent intent = new Intent(context, MultipleScreenActivity.class).putExtra("is_player", true).putExtra("stream_id", "101");
        MultipleScreenActivity activity = Robolectric.buildActivity(MultipleScreenActivity.class, intent).setup().get();
        AlertDialog layouts = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 2 of the layout list is the choice that gives four screens, as the next assert
        // shows.
        Shadows.shadowOf(layouts).clickOnItem(2);
        // Idles the main looper, so the chosen layout's players are created and the first has
        // started before the asserts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, activity.playerViews.size());
        assertEquals("http://127.0.0.1:8080/live/demo/demo123/101.m3u8",
                activity.players.get(0).getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("News One", activity.labels.get(0).getText().toString());
        assertEquals(android.view.View.VISIBLE, activity.labels.get(0).getVisibility());
        // The other screens stay empty until a channel is chosen for them.
        assertNull(activity.players.get(1).getCurrentMediaItem());

        ((android.view.View) activity.playerViews.get(3).getParent()).performClick();
        // The tap on the frame around player 3 opens a channel list; item 1 is Sports, stream 201.
        Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("http://127.0.0.1:8080/live/demo/demo123/201.m3u8",
                activity.players.get(3).getCurrentMediaItem().localConfiguration.uri.toString());
        // Sound follows the last chosen screen: volume 1 on player 3 and 0 on player 0.
        assertEquals(1f, activity.players.get(3).getVolume(), 0f);
        assertEquals(0f, activity.players.get(0).getVolume(), 0f);
    }
}
