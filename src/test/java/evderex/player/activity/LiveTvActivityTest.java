package evderex.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.media3.common.MediaItem;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import account.AccountStore;
import app.welmetro.store.PlaylistStore;
import evderex.player.R;
import model.CategoryItem;
import model.FavoriteItem;

/** The live TV screen, signed in with the catalogue the panel's live load stores. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvActivityTest {

    private static final String CATEGORIES = "[{\"category_id\":\"1\",\"category_name\":\"News\",\"parent_id\":0},"
            + "{\"category_id\":\"2\",\"category_name\":\"Sports\",\"parent_id\":0}]";
    private static final String STREAMS = "[{\"num\":1,\"name\":\"News One\",\"stream_type\":\"live\",\"stream_id\":101,\"stream_icon\":\"\",\"added\":\"1765003600\",\"category_id\":\"1\"},"
            + "{\"num\":2,\"name\":\"News Two\",\"stream_type\":\"live\",\"stream_id\":102,\"stream_icon\":\"\",\"added\":\"1765003700\",\"category_id\":\"1\"},"
            + "{\"num\":3,\"name\":\"Sports Live\",\"stream_type\":\"live\",\"stream_id\":201,\"stream_icon\":\"\",\"added\":\"1765003800\",\"category_id\":\"2\"},"
            + "{\"num\":4,\"name\":\"Sports Extra\",\"stream_type\":\"live\",\"stream_id\":202,\"stream_icon\":\"\",\"added\":\"1765003900\",\"category_id\":\"2\"}]";

    @Test
    public void categoriesChannelsAndPreview() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountStore account = new AccountStore(context);
        account.setUserName("demo");
        account.setPassword("demo123");
        account.setServer("http://127.0.0.1:9/");
        account.setLoginType("one_ui");
        account.editor.putBoolean("islogged", true).commit();
        ((SharedPreferences) new PlaylistStore(context, 26).data).edit()
                .putString("json_live_cat", CATEGORIES).putString("json_live", STREAMS).commit();

        ActivityController<LiveTvActivity> controller = Robolectric.buildActivity(LiveTvActivity.class).setup();
        LiveTvActivity activity = controller.get();

        // The categories: three fixed entries, then the panel's; the first panel category opens.
        waitFor(() -> activity.channels.size() == 5 && activity.searchResults.size() == 2);
        RecyclerView categories = activity.findViewById(R.id.categories_list);
        assertEquals(5, categories.getAdapter().getItemCount());
        assertEquals("News", ((CategoryItem) activity.channels.get(3)).name);
        assertEquals("Sports", ((CategoryItem) activity.channels.get(4)).name);
        assertEquals("News One", ((FavoriteItem) activity.searchResults.get(0)).name);

        // Picking "Sports" lists its channels.
        row(categories, 4).performClick();
        waitFor(() -> activity.searchResults.size() == 2
                && "Sports Live".equals(((FavoriteItem) activity.searchResults.get(0)).name));
        RecyclerView channels = activity.findViewById(R.id.playlist_view);
        assertEquals(2, channels.getAdapter().getItemCount());

        // Picking a channel plays its stream in the preview.
        row(channels, 1).performClick();
        idle();
        MediaItem item = LiveTvActivity.player.getCurrentMediaItem();
        assertNotNull(item);
        assertEquals("http://127.0.0.1:9/live/demo/demo123/202.m3u8", item.localConfiguration.uri.toString());
        controller.pause().stop().destroy();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen's background loads finish and their results reach the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
