/*
 * Seeds PlaylistStore's cached live JSON directly, so the category grid and the channel lists come
 * from those two categories and three streams; the seeded JSON carries no programmes, and the
 * guide is shown while signed in to the panel process. One test follows the grid to the first
 * category's guide, then to live TV on the second, building each screen from the intent the grid
 * started. @After stops the panel even when an assertion fails.
 */
package evderex.player.activity;

import static evderex.player.activity.SinglesTestSupport.row;
import static evderex.player.activity.SinglesTestSupport.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import evderex.player.activity.epg.EPGTwoActivity;
import model.CategoryItem;
import model.FavoriteItem;

/** The categories tile lists the categories; a category's EPG opens the guide (default style two). */
@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

    private static final String CATEGORIES = "[{\"category_id\":\"1\",\"category_name\":\"News\",\"parent_id\":0},"
            + "{\"category_id\":\"2\",\"category_name\":\"Sports\",\"parent_id\":0}]";
    /**
     * Two streams in category 1 and one in category 2, which the guide and live TV counts below
     * rely on.
     */
    private static final String STREAMS = "[{\"num\":1,\"name\":\"News One\",\"stream_type\":\"live\",\"stream_id\":101,\"stream_icon\":\"\",\"category_id\":\"1\"},"
            + "{\"num\":2,\"name\":\"News Two\",\"stream_type\":\"live\",\"stream_id\":102,\"stream_icon\":\"\",\"category_id\":\"1\"},"
            + "{\"num\":4,\"name\":\"Sports Live\",\"stream_type\":\"live\",\"stream_id\":201,\"stream_icon\":\"\",\"category_id\":\"2\"}]";

    private Process panel;

    @After
    public void stopPanel() {
        if (panel != null) {
            panel.destroy();
        }
    }

    @Test
    public void categoriesAndTheirGuide() throws Exception {
        int[] ports = new int[1];
        panel = SinglesTestSupport.startPanel(ports);
        int port = ports[0];
        Context context = RuntimeEnvironment.getApplication();
        // Signs in to the panel, then writes the cached JSON. commit() writes synchronously, so
        // the JSON is stored before the activity reads it; json_live is the same key LoadLiveTask
        // reads.
        SinglesTestSupport.signIn("http://127.0.0.1:" + port + "/", "");
        ((SharedPreferences) new PlaylistStore(context, 26).data).edit()
                .putString("json_live_cat", CATEGORIES).putString("json_live", STREAMS).commit();

        ActivityController<CategoriesActivity> controller = Robolectric.buildActivity(CategoriesActivity.class).setup();
        CategoriesActivity activity = controller.get();
        // The adapter is set once the categories are loaded, so waiting for it makes the counts
        // below meaningful.
        waitFor(() -> activity.adapter != null);
        assertEquals(2, activity.categories.size());
        assertEquals("News", ((CategoryItem) activity.categories.get(0)).name);
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());

        // The EPG button of "News" opens the guide in the default style.
        row(grid, 0).findViewById(R.id.tv_genre_epg).performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(EPGTwoActivity.class.getName(), opened.getComponent().getClassName());
        // cat_id is the category_id of News in the seeded JSON.
        assertEquals("1", opened.getStringExtra("cat_id"));

        ActivityController<EPGTwoActivity> guide = Robolectric.buildActivity(EPGTwoActivity.class, opened).setup();
        EPGTwoActivity epg = guide.get();
        // 2 channels: News One and News Two, the streams of category 1.
        waitFor(() -> epg.channels.size() == 2);
        RecyclerView rows = epg.findViewById(R.id.epg_channel_list);
        View first = row(rows, 0);
        assertEquals("News One", ((TextView) first.findViewById(R.id.tv_epg_channel)).getText().toString());
        // endsWith checks only the programme title at the end of the text, whatever precedes it.
        assertTrue(((TextView) first.findViewById(R.id.tv_epg_now)).getText().toString().endsWith("News at the Hour"));
        assertTrue(((TextView) first.findViewById(R.id.tv_epg_next)).getText().toString().endsWith("Business Today"));
        assertEquals(View.GONE, epg.loadingView.getVisibility());
        // The guide is taken down before moving on, so it no longer runs alongside the live
        // screen.
        guide.pause().stop().destroy();

        // "Sports" opens live TV on that category's channels.
        row(grid, 1).performClick();
        // Clicking the Sports row itself, not its EPG button, started live TV.
        Intent live = Shadows.shadowOf(activity).getNextStartedActivity();
        ActivityController<LiveTvActivity> liveController = Robolectric.buildActivity(LiveTvActivity.class, live).setup();
        LiveTvActivity liveTv = liveController.get();
        // Only Sports Live is in category 2.
        waitFor(() -> liveTv.searchResults.size() == 1);
        assertEquals(4, liveTv.selectedIndex);
        assertEquals("Sports Live", ((FavoriteItem) liveTv.searchResults.get(0)).name);
        liveController.pause().stop().destroy();
        // The live screen is taken down first, then the categories screen that started it.
        controller.pause().stop().destroy();
    }
}
