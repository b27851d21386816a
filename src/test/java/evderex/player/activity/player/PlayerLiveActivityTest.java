package evderex.player.activity.player;

import static evderex.player.activity.SinglesTestSupport.startPanel;
import static evderex.player.activity.SinglesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import account.AccountStore;
import app.task.AccountFetchTask;
import evderex.player.R;
import evderex.player.activity.LiveTvActivity;
import evderex.player.activity.SinglesTestSupport;
import state.AppState;

/** The live player, signed in to the stand-in panel (stubs/panel), opened from the live screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayerLiveActivityTest {

    @Test
    public void playsSwitchesListsFavouritesResizesRetriesAndBoosts() throws Exception {
        int[] port = new int[1];
        Process panel = startPanel(port);
        try {
            String server = "http://127.0.0.1:" + port[0] + "/";
            Context context = RuntimeEnvironment.getApplication();
            AccountStore account = SinglesTestSupport.signInAndLoad(server, AccountFetchTask.MODE_LIVE);

            // The live screen: "News" lists News One, News Two, World Report; pick News Two, go full screen.
            LiveTvActivity live = Robolectric.buildActivity(LiveTvActivity.class).setup().get();
            waitFor(() -> live.searchResults.size() == 3);
            SinglesTestSupport.row(live.findViewById(R.id.playlist_view), 1).performClick();
            waitFor(() -> AppState.channels.size() == 3 && AppState.selectedChannelIndex == 1);
            live.findViewById(R.id.exo_fullscreen_button).performClick();
            Intent opened = Shadows.shadowOf(live).getNextStartedActivity();
            assertEquals(PlayerLiveActivity.class.getName(), opened.getComponent().getClassName());

            PlayerLiveActivity a = Robolectric.buildActivity(PlayerLiveActivity.class, opened).setup().get();
            TextView name = a.findViewById(R.id.channel_name);
            assertEquals("News Two", name.getText().toString());
            assertEquals(server + "live/demo/demo123/102.m3u8", uri());
            // The panel served it: the player reached READY.
            waitFor(() -> PlayerLiveActivity.player.getPlaybackState() == Player.STATE_READY);

            // Next and previous.
            a.findViewById(R.id.exo_right).performClick();
            assertEquals("World Report", name.getText().toString());
            assertTrue(uri().endsWith("/103.m3u8"));
            a.findViewById(R.id.exo_left).performClick();
            a.findViewById(R.id.exo_left).performClick();
            assertEquals("News One", name.getText().toString());
            assertTrue(uri().endsWith("/101.m3u8"));

            // The channel list dialog shows the three channels; picking the third plays it.
            a.findViewById(R.id.exo_controls_background).performClick();
            Dialog dialog = (Dialog) a.dialogHolder.dialog;
            RecyclerView list = dialog.findViewById(2131362560);
            assertEquals(3, list.getAdapter().getItemCount());
            SinglesTestSupport.row(list, 2).performClick();
            SinglesTestSupport.idle();
            assertEquals("World Report", name.getText().toString());
            assertTrue(uri().endsWith("/103.m3u8"));

            // The favourite toggles.
            a.findViewById(R.id.favorite_ic).performClick();
            assertEquals(context.getString(R.string.favorite_added), ShadowToast.getTextOfLatestToast());
            assertTrue(Boolean.TRUE.equals(a.historyStore.isFavorite("fav_live", "103")));
            a.findViewById(R.id.favorite_ic).performClick();
            assertEquals(context.getString(R.string.favorite_removed), ShadowToast.getTextOfLatestToast());

            // Resize cycles full screen, zoom, fit.
            TextView label = a.playerView.findViewById(R.id.exo_error_message);
            int[] modes = {3, 4, 0};
            String[] labels = {"Full Screen", "Zoom", "Fit"};
            for (int k = 0; k < 3; k++) {
                a.contentLayout.performClick();
                assertEquals(modes[k], a.playerView.getResizeMode());
                assertEquals(labels[k], label.getText().toString());
            }

            // Volume up at the system maximum raises the boost.
            AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            int before = PlayerLiveActivity.volumeBoostLevel;
            a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            assertEquals(before + 1, PlayerLiveActivity.volumeBoostLevel);

            // A stream the panel refuses (wrong password: 403) is retried, then given up on.
            account.setPassword("wrong");
            a.retryCount = 1;
            ShadowToast.reset();
            a.findViewById(R.id.exo_right).performClick();
            PlayersTest.waitLong(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failed"));
            assertTrue(ShadowToast.showedToast("Playback error - 5/5 "));
        } finally {
            panel.destroy();
        }
    }

    private static String uri() {
        assertNotNull(PlayerLiveActivity.player.getCurrentMediaItem());
        return PlayerLiveActivity.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }
}
