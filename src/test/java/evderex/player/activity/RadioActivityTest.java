/*
 * Opens the radio screen from the live TV header after signing in and loading the live catalogue
 * from a local panel. It checks that the one radio stream is listed and that a pick starts the
 * single-URL player with the station's title and address. The address is then fetched directly to
 * show that the panel serves it.
 */
package evderex.player.activity;

import static evderex.player.activity.SinglesTestSupport.row;
import static evderex.player.activity.SinglesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import app.task.AccountFetchTask;
import evderex.player.R;
import evderex.player.activity.player.PlayerSingleURLActivity;

/** Radio: the panel's radio streams are listed and a pick plays the station's live address. */
@RunWith(RobolectricTestRunner.class)
public class RadioActivityTest {
    private Process panel;

    @After
    public void stopPanel() {
        if (panel != null) {
            panel.destroy();
        }
    }

    @Test
    public void listsThePanelsRadioStreams() throws Exception {
        int[] port = new int[1];
        panel = SinglesTestSupport.startPanel(port);
        String server = "http://127.0.0.1:" + port[0] + "/";
        SinglesTestSupport.signInAndLoad(server, AccountFetchTask.MODE_LIVE);

        // The Radio control in the live TV screen's header opens the radio screen.
        ActivityController<LiveTvActivity> live = Robolectric.buildActivity(LiveTvActivity.class).setup();
        live.get().findViewById(R.id.radio_button).performClick();
        Intent radio = Shadows.shadowOf(live.get()).getNextStartedActivity();
        ActivityController<RadioActivity> controller = Robolectric.buildActivity(RadioActivity.class, radio).setup();
        RadioActivity activity = controller.get();
        // Polls until the list has an adapter, which stays null until the activity sets one.
        waitFor(() -> activity.recyclerView.getAdapter() != null);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The loaded catalogue yields exactly one radio row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Radio Jazz", ((TextView) row(list, 0).findViewById(R.id.tv_channel_name)).getText().toString());

        row(list, 0).performClick();
        Intent player = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerSingleURLActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Radio Jazz", player.getStringExtra("channel_title"));
        String url = player.getStringExtra("channel_url");
        // The address is server + live/user/password/stream id + .m3u8, with stream 401 under the
        // demo account.
        assertEquals(server + "live/demo/demo123/401.m3u8", url);
        // A direct HTTP request checks that the panel answers 200 for the address, without
        // involving any player.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        // Ends the radio screen, then the live TV screen it was opened from.
        controller.pause().stop().destroy();
        live.pause().stop().destroy();
    }
}
