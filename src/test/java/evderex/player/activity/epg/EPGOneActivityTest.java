/*
 * Checks the category TV guide against a local panel process. The test seeds the cached live
 * categories and streams, then opens the guide for category "1" and waits for its channels to
 * load. It checks which channel is shown first and that picking the second row swaps the channel
 * name and the programme list. The panel process is kept in a field so the @After hook can destroy
 * it even when an assertion fails.
 */
package evderex.player.activity.epg;

import static evderex.player.activity.SinglesTestSupport.idle;
import static evderex.player.activity.SinglesTestSupport.row;
import static evderex.player.activity.SinglesTestSupport.waitFor;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.welmetro.store.PlaylistStore;
import evderex.player.R;
import evderex.player.activity.SinglesTestSupport;
import model.EpgEntry;

/** The TV guide (style one) of a category, against the stand-in panel. */
@RunWith(RobolectricTestRunner.class)
public class EPGOneActivityTest {

    private static final String CATEGORIES = "[{\"category_id\":\"1\",\"category_name\":\"News\",\"parent_id\":0},"
            + "{\"category_id\":\"2\",\"category_name\":\"Sports\",\"parent_id\":0}]";
    private static final String STREAMS = "[{\"num\":1,\"name\":\"News One\",\"stream_type\":\"live\",\"stream_id\":101,\"stream_icon\":\"\",\"category_id\":\"1\",\"tv_archive\":1},"
            + "{\"num\":2,\"name\":\"News Two\",\"stream_type\":\"live\",\"stream_id\":102,\"stream_icon\":\"\",\"category_id\":\"1\",\"tv_archive\":0},"
            + "{\"num\":4,\"name\":\"Sports Live\",\"stream_type\":\"live\",\"stream_id\":201,\"stream_icon\":\"\",\"category_id\":\"2\",\"tv_archive\":1}]";

    /**
     * Set from startPanel's return value; it stays null if startPanel throws, which is why
     * stopPanel checks for null.
     */
    private Process panel;

    @After
    public void stopPanel() {
        // Destroys the panel only if it was started, so a failure inside startPanel does not also
        // cause a NullPointerException here.
        if (panel != null) {
            panel.destroy();
        }
    }

    @Test
    public void categoryGuideShowsChannelsAndTheirProgrammes() throws Exception {
        // A one-element array is used as an out-parameter: startPanel writes the port it listens
        // on into ports[0].
        int[] ports = new int[1];
        panel = SinglesTestSupport.startPanel(ports);
        int port = ports[0];
        Context context = RuntimeEnvironment.getApplication();
        // Signs in to the panel's base URL (ending in a slash) and then writes the category and
        // stream JSON under json_live_cat and json_live, so the activity reads these cached lists.
        SinglesTestSupport.signIn("http://127.0.0.1:" + port + "/", "");
        ((SharedPreferences) new PlaylistStore(context, 26).data).edit()
                .putString("json_live_cat", CATEGORIES).putString("json_live", STREAMS).commit();

        // cat_id "1" matches the News category; of the three streams only 101 and 102 carry
        // category_id "1", so the guide should hold two channels and leave out stream 201.
        Intent intent = new Intent(context, EPGOneActivity.class).putExtra("cat_id", "1").putExtra("cat_name", "News");
        ActivityController<EPGOneActivity> controller = Robolectric.buildActivity(EPGOneActivity.class, intent).setup();
        EPGOneActivity activity = controller.get();

        // The category's two channels; the first is picked and shows the programme on now first.
        waitFor(() -> activity.channels.size() == 2);
        // waitFor comes first because the channel list fills in asynchronously; the adapter count
        // is read only once activity.channels reaches 2.
        RecyclerView channels = activity.findViewById(R.id.epg_channel_list);
        assertEquals(2, channels.getAdapter().getItemCount());
        assertEquals("News One", ((TextView) activity.findViewById(R.id.tv_epg_channel)).getText().toString());
        assertEquals("News at the Hour", ((EpgEntry) activity.programmes.get(0)).title);

        // Picking the second channel shows its programmes.
        row(channels, 1).performClick();
        // Drains the main looper so the click's work has run before the name and programmes are
        // read.
        idle();
        assertEquals("News Two", ((TextView) activity.findViewById(R.id.tv_epg_channel)).getText().toString());
        assertEquals("Headlines Again", ((EpgEntry) activity.programmes.get(0)).title);
        // The programme list's adapter must show exactly the entries in activity.programmes, not a
        // stale count from the first channel.
        assertEquals(activity.programmes.size(), ((RecyclerView) activity.findViewById(R.id.programme_list)).getAdapter().getItemCount());
        // Takes the activity through pause, stop and destroy so it does not run on into later
        // tests.
        controller.pause().stop().destroy();
    }
}
