/*
 * Walks the catch-up screens from category grid to channel list to per-day programme list, with
 * the live catalogue written into PlaylistStore and programme data served by the panel. Each
 * screen is built from the intent the one before started, so category and stream ids travel as
 * intent extras. The data mixes archived and unarchived channels across three categories, plus one
 * archived channel whose category is missing. The counts therefore show that only categories with
 * archived channels, and only archived channels, are listed.
 */
package evderex.player.activity.catchup;

import static evderex.player.activity.SinglesTestSupport.idle;
import static evderex.player.activity.SinglesTestSupport.row;
import static evderex.player.activity.SinglesTestSupport.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;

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
import evderex.player.activity.SinglesTestSupport;
import model.CatchUpEntry;
import model.CategoryItem;
import model.DateTab;
import model.FavoriteItem;

/** Catch-up: archive categories, a category's archived channels, a channel's programmes by day. */
@RunWith(RobolectricTestRunner.class)
public class CatchUpActivityTest {

    /**
     * Three categories: News has two archived channels, Sports one, Kids none.
     */
    private static final String CATEGORIES = "[{\"category_id\":\"1\",\"category_name\":\"News\",\"parent_id\":0},"
            + "{\"category_id\":\"2\",\"category_name\":\"Sports\",\"parent_id\":0},"
            + "{\"category_id\":\"3\",\"category_name\":\"Kids\",\"parent_id\":0}]";
    /**
     * tv_archive 1 marks an archived channel; News Two and Cartoon Time have 0 and are left out,
     * and Old Archive's category 9 has no entry in CATEGORIES.
     */
    private static final String STREAMS = "[{\"num\":1,\"name\":\"News One\",\"stream_type\":\"live\",\"stream_id\":101,\"stream_icon\":\"\",\"category_id\":\"1\",\"tv_archive\":1},"
            + "{\"num\":2,\"name\":\"News Two\",\"stream_type\":\"live\",\"stream_id\":102,\"stream_icon\":\"\",\"category_id\":\"1\",\"tv_archive\":0},"
            + "{\"num\":3,\"name\":\"World Report\",\"stream_type\":\"live\",\"stream_id\":103,\"stream_icon\":\"\",\"category_id\":\"1\",\"tv_archive\":1},"
            + "{\"num\":4,\"name\":\"Sports Live\",\"stream_type\":\"live\",\"stream_id\":201,\"stream_icon\":\"\",\"category_id\":\"2\",\"tv_archive\":1},"
            + "{\"num\":6,\"name\":\"Cartoon Time\",\"stream_type\":\"live\",\"stream_id\":301,\"stream_icon\":\"\",\"category_id\":\"3\",\"tv_archive\":0},"
            // An archived channel whose category is not in the category list.
            + "{\"num\":7,\"name\":\"Old Archive\",\"stream_type\":\"live\",\"stream_id\":901,\"stream_icon\":\"\",\"category_id\":\"9\",\"tv_archive\":1}]";

    private Process panel;

    @After
    public void stopPanel() {
        if (panel != null) {
            panel.destroy();
        }
    }

    @Test
    public void categoriesChannelsAndProgrammesByDay() throws Exception {
        int[] ports = new int[1];
        panel = SinglesTestSupport.startPanel(ports);
        int port = ports[0];
        Context context = RuntimeEnvironment.getApplication();
        // Signs in with an empty login type; the server address points the programme and timeshift
        // requests at the panel.
        SinglesTestSupport.signIn("http://127.0.0.1:" + port + "/", "");
        ((SharedPreferences) new PlaylistStore(context, 26).data).edit()
                .putString("json_live_cat", CATEGORIES).putString("json_live", STREAMS).commit();

        // Exactly the categories that have archived channels.
        ActivityController<CatchUpActivity> categories = Robolectric.buildActivity(CatchUpActivity.class).setup();
        CatchUpActivity catchUp = categories.get();
        // The category list is ready once pageLoader is set.
        waitFor(() -> catchUp.pageLoader != null);
        // 2, not 3: Kids has no archived channel, and Old Archive's category 9 is not a listed
        // category, so it adds none.
        assertEquals(2, catchUp.items.size());
        assertEquals("News", ((CategoryItem) catchUp.items.get(0)).name);
        assertEquals("Sports", ((CategoryItem) catchUp.items.get(1)).name);
        RecyclerView grid = catchUp.findViewById(R.id.recycler_view);
        row(grid, 0).performClick();
        Intent opened = Shadows.shadowOf(catchUp).getNextStartedActivity();
        assertEquals(CatchUpLiveActivity.class.getName(), opened.getComponent().getClassName());

        // News lists its archived channels; the search box filters them.
        ActivityController<CatchUpLiveActivity> channels = Robolectric.buildActivity(CatchUpLiveActivity.class, opened).setup();
        CatchUpLiveActivity live = channels.get();
        // The channel list is ready once adapter is set.
        waitFor(() -> live.adapter != null);
        // News One and World Report are News's archived channels; News Two is dropped for
        // tv_archive 0.
        assertEquals(2, live.streams.size());
        assertEquals("News One", ((FavoriteItem) live.streams.get(0)).name);
        assertEquals("World Report", ((FavoriteItem) live.streams.get(1)).name);
        RecyclerView list = live.findViewById(R.id.recycler_view);
        ((EditText) live.findViewById(R.id.searchEdit)).setText("world");
        // Idling runs the filter the text change triggered; world leaves only World Report.
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        opened = Shadows.shadowOf(live).getNextStartedActivity();
        assertEquals(CatchUpEpgActivity.class.getName(), opened.getComponent().getClassName());
        // World Report's stream_id 103 is passed on as a string extra.
        assertEquals("103", opened.getStringExtra("stream_id"));

        // World Report: one tab per day of its archived programmes, the last day's programmes shown.
        ActivityController<CatchUpEpgActivity> epg = Robolectric.buildActivity(CatchUpEpgActivity.class, opened).setup();
        CatchUpEpgActivity days = epg.get();
        waitFor(() -> !days.dateTabs.isEmpty() && !days.programmes.isEmpty());
        // Collects the first 10 characters of each programme start, its day part, so the expected
        // tab count is the number of distinct days.
        HashSet<String> distinctDays = new HashSet<>();
        for (Object entry : days.epgList) {
            distinctDays.add(((CatchUpEntry) entry).start.substring(0, 10));
        }
        assertEquals(distinctDays.size(), days.dateTabs.size());
        assertEquals(distinctDays.size(), ((RecyclerView) days.findViewById(R.id.tabLayoutRecycler)).getAdapter().getItemCount());
        // The last tab is the one shown, so every listed programme must start on its date.
        DateTab lastDay = (DateTab) days.dateTabs.get(days.dateTabs.size() - 1);
        for (Object entry : days.programmes) {
            assertTrue(((CatchUpEntry) entry).start.startsWith(lastDay.date));
        }
        // The panel archives World Report's finished programme (Asia), not the ones on now or later.
        assertEquals(1, days.epgList.size());
        assertEquals("World Report: Asia", ((CatchUpEntry) days.epgList.get(0)).title);

        // Picking the programme plays its recording from the panel's timeshift address.
        row(days.findViewById(R.id.programme_list), 0).performClick();
        opened = Shadows.shadowOf(days).getNextStartedActivity();
        String url = opened.getStringExtra("channel_url");
        // Only the start and end of the address are checked: the panel's timeshift path for the
        // demo account followed by 90/, and the stream id 103 with .ts; the segment between them
        // is not checked.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + port + "/timeshift/demo/demo123/90/") && url.endsWith("/103.ts"));
        // Screens are torn down in the reverse order of their creation.
        epg.pause().stop().destroy();
        channels.pause().stop().destroy();
        categories.pause().stop().destroy();
    }
}
