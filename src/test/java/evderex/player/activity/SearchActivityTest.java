/*
 * Tests the search screen without a server: three live streams are written straight into the
 * store, and the screen opens for the Live page. A helper types a query and presses the keyboard's
 * search key. "news" matches the two News channels. A single letter leaves the results empty and
 * shows the empty message, even though every name contains an s.
 */
package evderex.player.activity;

import static evderex.player.activity.SinglesTestSupport.waitFor;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import app.welmetro.store.PlaylistStore;
import evderex.player.R;
import model.FavoriteItem;

/** The search screen opened from live TV: part of a name finds channels; one letter finds nothing. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Three live streams, two in category 1 and one in category 2; num goes 1, 2, 4.
     */
    private static final String STREAMS = "[{\"num\":1,\"name\":\"News One\",\"stream_type\":\"live\",\"stream_id\":101,\"stream_icon\":\"\",\"category_id\":\"1\"},"
            + "{\"num\":2,\"name\":\"News Two\",\"stream_type\":\"live\",\"stream_id\":102,\"stream_icon\":\"\",\"category_id\":\"1\"},"
            + "{\"num\":4,\"name\":\"Sports Live\",\"stream_type\":\"live\",\"stream_id\":201,\"stream_icon\":\"\",\"category_id\":\"2\"}]";

    @Test
    public void partOfANameFindsItAndOneLetterFindsNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ((SharedPreferences) new PlaylistStore(context, 26).data).edit().putString("json_live", STREAMS).commit();

        // The page extra is Live, the section this search runs for.
        Intent intent = new Intent(context, SearchActivity.class).putExtra("page", "Live");
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        SearchActivity activity = controller.get();
        EditText box = activity.findViewById(R.id.searchEdit);
        RecyclerView results = activity.findViewById(R.id.search_results);

        search(activity, box, "news");
        // The match ignores case: lowercase "news" finds both capitalised names.
        waitFor(() -> activity.results.size() == 2);
        assertEquals("News One", ((FavoriteItem) activity.results.get(0)).name);
        assertEquals("News Two", ((FavoriteItem) activity.results.get(1)).name);
        assertEquals(2, results.getAdapter().getItemCount());

        search(activity, box, "s");
        // Every stored name contains an s, so the empty result shows that a one-letter query
        // matches nothing at all.
        waitFor(() -> activity.results.isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_search_empty).getVisibility());
        controller.pause().stop().destroy();
    }

    /** Types the text and presses the keyboard's search key. */
    private static void search(SearchActivity activity, EditText box, String text) {
        // Requested first, so the box is the view the next line reports as focused.
        box.requestFocus();
        // Robolectric's activity reports the focused view only when told it.
        Shadows.shadowOf(activity).setCurrentFocus(box);
        box.setText(text);
        // Sends the search action straight to the box, as the keyboard key would, which starts the
        // query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
