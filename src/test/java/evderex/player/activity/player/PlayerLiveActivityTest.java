/*
 * Drives the full-screen live player end to end against a local panel process. The test signs in,
 * loads live data, picks a channel on the live screen and captures the intent that the full-screen
 * button would start. It then builds PlayerLiveActivity from that intent and works through
 * switching, the list dialog, favourites, resize, volume boost, the battery icon, the sleep timer,
 * the external-player chooser and failed-stream retries, in that order, on one shared static
 * player. The static AppState timer and the panel process are restored in finally, so later tests
 * are not affected.
 */
package evderex.player.activity.player;

import static evderex.player.activity.SinglesTestSupport.startPanel;
import static evderex.player.activity.SinglesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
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
        // startPanel writes its listening port into port[0].
        int[] port = new int[1];
        Process panel = startPanel(port);
        try {
            String server = "http://127.0.0.1:" + port[0] + "/";
            Context context = RuntimeEnvironment.getApplication();
            // MODE_LIVE loads the live categories and streams from the panel, so LiveTvActivity
            // has channels to list.
            AccountStore account = SinglesTestSupport.signInAndLoad(server, AccountFetchTask.MODE_LIVE);

            // The live screen: "News" lists News One, News Two, World Report; pick News Two, go full screen.
            AppState.sleepTimerMinutes = 1;
            // The sleep timer is set to one minute before the player opens, so the timer check
            // later in the test finishes quickly; finally resets it to 120 because AppState is
            // static and shared.
            LiveTvActivity live = Robolectric.buildActivity(LiveTvActivity.class).setup().get();
            waitFor(() -> live.searchResults.size() == 3);
            SinglesTestSupport.row(live.findViewById(R.id.playlist_view), 1).performClick();
            // Index 1 of the three channels is News Two, the row that was clicked.
            waitFor(() -> AppState.channels.size() == 3 && AppState.selectedChannelIndex == 1);
            live.findViewById(R.id.exo_fullscreen_button).performClick();
            // Robolectric does not start the activity; the intent is read here and used to build
            // PlayerLiveActivity by hand, so the player gets exactly the extras the live screen
            // sent.
            Intent opened = Shadows.shadowOf(live).getNextStartedActivity();
            assertEquals(PlayerLiveActivity.class.getName(), opened.getComponent().getClassName());

            PlayerLiveActivity a = Robolectric.buildActivity(PlayerLiveActivity.class, opened).setup().get();
            TextView name = a.findViewById(R.id.channel_name);
            assertEquals("News Two", name.getText().toString());
            // The stream URL is the server base plus live/demo/demo123/ and the stream id, here
            // 102 for News Two, with the .m3u8 extension.
            assertEquals(server + "live/demo/demo123/102.m3u8", uri());
            // The panel served it: the player reached READY.
            waitFor(() -> PlayerLiveActivity.player.getPlaybackState() == Player.STATE_READY);

            // Next and previous.
            a.findViewById(R.id.exo_right).performClick();
            // From News Two (102) one step right gives World Report (103); two steps left from 103
            // reach News One (101).
            assertEquals("World Report", name.getText().toString());
            assertTrue(uri().endsWith("/103.m3u8"));
            a.findViewById(R.id.exo_left).performClick();
            a.findViewById(R.id.exo_left).performClick();
            assertEquals("News One", name.getText().toString());
            assertTrue(uri().endsWith("/101.m3u8"));

            // The channel list dialog shows the three channels; picking the third plays it.
            a.findViewById(R.id.exo_controls_background).performClick();
            // The player keeps the channel list dialog it shows in dialogHolder, which lets the
            // test reach the dialog's views.
            Dialog dialog = (Dialog) a.dialogHolder.dialog;
            // The list is looked up by its numeric resource id inside the dialog's own view tree,
            // not the activity's.
            RecyclerView list = dialog.findViewById(2131362560);
            assertEquals(3, list.getAdapter().getItemCount());
            // Row index 2 is the third channel, World Report, so it should play stream 103.
            SinglesTestSupport.row(list, 2).performClick();
            SinglesTestSupport.idle();
            assertEquals("World Report", name.getText().toString());
            assertTrue(uri().endsWith("/103.m3u8"));

            // The favourite toggles.
            a.findViewById(R.id.favorite_ic).performClick();
            assertEquals(context.getString(R.string.favorite_added), ShadowToast.getTextOfLatestToast());
            // isFavorite returns a Boolean; comparing with Boolean.TRUE.equals treats a null
            // result as not a favourite.
            assertTrue(Boolean.TRUE.equals(a.historyStore.isFavorite("fav_live", "103")));
            a.findViewById(R.id.favorite_ic).performClick();
            assertEquals(context.getString(R.string.favorite_removed), ShadowToast.getTextOfLatestToast());

            // Resize cycles full screen, zoom, fit.
            TextView label = a.playerView.findViewById(R.id.exo_error_message);
            // Each tap on the content layout advances the resize mode one step, and the label
            // shows the new mode's name; after three taps it is back at Fit.
            int[] modes = {3, 4, 0};
            String[] labels = {"Full Screen", "Zoom", "Fit"};
            for (int k = 0; k < 3; k++) {
                a.contentLayout.performClick();
                assertEquals(modes[k], a.playerView.getResizeMode());
                assertEquals(labels[k], label.getText().toString());
            }

            // Volume up at the system maximum raises the boost.
            AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
            // The system volume is pushed to its maximum first, because the boost is expected to
            // rise only when the key cannot raise the system volume any further.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            int before = PlayerLiveActivity.volumeBoostLevel;
            a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            assertEquals(before + 1, PlayerLiveActivity.volumeBoostLevel);
            // The headset key toggles playback (pressed twice: back on) and leaves the boost alone.
            for (int k = 0; k < 2; k++) {
                // Two presses pause and then resume, so playback ends up on again and the boost
                // level is unchanged.
                a.onKeyDown(KeyEvent.KEYCODE_HEADSETHOOK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
            }
            assertEquals(before + 1, PlayerLiveActivity.volumeBoostLevel);

            // A live stream does not end: the short test stream loops.
            live.finish();
            PlayerLiveActivity.player.setRepeatMode(Player.REPEAT_MODE_ALL);
            waitFor(() -> PlayerLiveActivity.player.isPlaying());

            // The battery icon follows the charge.
            a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 20)
                    .putExtra(BatteryManager.EXTRA_SCALE, 100));
            SinglesTestSupport.idle();
            // The broadcast reports level 20 of scale 100, which the icon shows as "20%" in its
            // content description.
            assertEquals("20%", a.findViewById(R.id.bat).getContentDescription());

            // When the sleep timer (one minute here) runs out while it plays, the player asks; "stop" pauses it.
            for (int i = 0; i < 1200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(5);
            }
            // The loop above advances up to 1200 × 100 ms, that is 120 s of looper clock, which is
            // past the one-minute timer; it stops early as soon as an alert dialog appears.
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(a.getString(R.string.sleep_timer_title), Shadows.shadowOf(prompt).getTitle().toString());
            // The negative button is the "stop" choice, so playWhenReady must be false afterwards.
            prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            SinglesTestSupport.idle();
            assertFalse(PlayerLiveActivity.player.getPlayWhenReady());

            // Another player: the stream goes to a chooser of video players.
            PlayerLiveActivity.player.play();
            waitFor(() -> PlayerLiveActivity.player.isPlaying());
            // The playing URL is recorded before the click so it can be compared with the URL
            // handed to the chooser.
            String playing = uri();
            a.findViewById(R.id.channels).performClick();
            // The chooser intent wraps the real view intent in EXTRA_INTENT, and that intent's
            // data is the stream URL.
            Intent chooser = Shadows.shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(playing, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().toString());

            // A stream the panel refuses (wrong password: 403) is retried, then given up on.
            account.setPassword("wrong");
            // The retry counter is preset to 1 before the refused stream is opened, and the test
            // still expects the "5/5" toast before the final "Failed" toast.
            a.retryCount = 1;
            // Clears earlier toasts so showedToast and the latest toast refer only to this
            // failure.
            ShadowToast.reset();
            a.findViewById(R.id.exo_right).performClick();
            // waitLong advances the clock 200 ms per step, because the retries back off for
            // seconds of clock time.
            PlayersTest.waitLong(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failed"));
            assertTrue(ShadowToast.showedToast("Playback error - 5/5 "));
        } finally {
            // Runs even when an assertion fails: it restores the static timer default and kills
            // the panel process.
            AppState.sleepTimerMinutes = 120;
            panel.destroy();
        }
    }

    private static String uri() {
        // Fails with an assertion rather than a NullPointerException when no media item is loaded.
        assertNotNull(PlayerLiveActivity.player.getCurrentMediaItem());
        return PlayerLiveActivity.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }
}
