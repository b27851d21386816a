package evderex.player.activity;

import static evderex.player.activity.SinglesTestSupport.row;
import static evderex.player.activity.SinglesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import app.welmetro.store.PlaylistStore;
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
        Context context = RuntimeEnvironment.getApplication();
        SinglesTestSupport.signIn(server, "");
        // The cached live catalogue, as the panel serves it.
        String streams = get(server + "player_api.php?username=demo&password=demo123&action=get_live_streams");
        ((SharedPreferences) new PlaylistStore(context, 26).data).edit().putString("json_live", streams).commit();

        ActivityController<RadioActivity> controller = Robolectric.buildActivity(RadioActivity.class).setup();
        RadioActivity activity = controller.get();
        waitFor(() -> activity.recyclerView.getAdapter() != null);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Radio Jazz", ((TextView) row(list, 0).findViewById(R.id.tv_channel_name)).getText().toString());

        row(list, 0).performClick();
        Intent player = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerSingleURLActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Radio Jazz", player.getStringExtra("channel_title"));
        String url = player.getStringExtra("channel_url");
        assertEquals(server + "live/demo/demo123/401.m3u8", url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        controller.pause().stop().destroy();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
