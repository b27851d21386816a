/*
 * Drives the live TV screen against a local panel process whose output is captured. It signs in
 * and loads the live catalogue, then checks the category list, the channels of a picked category,
 * and the preview player's stream address and short EPG. It then checks the header labels, and
 * finally the Filter screen's search and pick. Each step polls the activity's own lists with
 * waitFor rather than asserting at once. The panel log confirms that requests reached the server.
 */
package evderex.player.activity;

import static evderex.player.activity.SinglesTestSupport.idle;
import static evderex.player.activity.SinglesTestSupport.row;
import static evderex.player.activity.SinglesTestSupport.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import app.task.AccountFetchTask;
import evderex.player.R;
import evderex.player.activity.player.PlayerLiveActivity;
import model.CategoryItem;
import model.FavoriteItem;
import state.AppState;

/** The live TV screen, signed in to the stand-in panel (stubs/panel) with its live catalogue loaded. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvActivityTest {

    @Test
    public void categoriesChannelsAndPreview() throws Exception {
        // StringBuffer is synchronized, so the test can search it with indexOf while startPanel
        // keeps filling it.
        StringBuffer panelLog = new StringBuffer();
        int[] ports = new int[1];
        Process panel = SinglesTestSupport.startPanel(ports, panelLog);
        int port = ports[0];
        try {
            String server = "http://127.0.0.1:" + port + "/";

            // Signed in as the panel's user, with the live catalogue loaded the way the home screen loads it.
            SinglesTestSupport.signInAndLoad(server, AccountFetchTask.MODE_LIVE);

            ActivityController<LiveTvActivity> controller = Robolectric.buildActivity(LiveTvActivity.class).setup();
            LiveTvActivity activity = controller.get();

            // The categories: three fixed entries, then the panel's; the first panel category opens.
            waitFor(() -> activity.categories.size() == 7 && activity.searchResults.size() == 3);
            RecyclerView categories = activity.findViewById(R.id.categories_list);
            assertEquals(7, categories.getAdapter().getItemCount());
            // Index 3 is the first panel category because indexes 0 to 2 hold the fixed entries;
            // index 6 is the last of the four from the panel.
            assertEquals("News", ((CategoryItem) activity.categories.get(3)).name);
            assertEquals("Radio", ((CategoryItem) activity.categories.get(6)).name);
            assertEquals("News One", ((FavoriteItem) activity.searchResults.get(0)).name);

            // Picking "Sports" lists its channels.
            row(categories, 4).performClick();
            // Checking the first name as well as the size makes sure the list is the Sports one
            // and not an earlier list that happens to have two items.
            waitFor(() -> activity.searchResults.size() == 2
                    && "Sports Live".equals(((FavoriteItem) activity.searchResults.get(0)).name));
            RecyclerView channels = activity.findViewById(R.id.playlist_view);
            assertEquals(2, channels.getAdapter().getItemCount());

            // Picking a channel plays its stream in the preview and shows its short EPG.
            row(channels, 1).performClick();
            // Runs pending main-looper work, so the click's playback request has reached the
            // player before it is read.
            idle();
            // The preview player is a static field of LiveTvActivity, so it is read off the class,
            // not the instance.
            MediaItem item = LiveTvActivity.player.getCurrentMediaItem();
            assertNotNull(item);
            // The address is server + live/user/password/stream id + .m3u8; the second Sports row
            // is stream 202 under the demo account.
            assertEquals(server + "live/demo/demo123/202.m3u8", item.localConfiguration.uri.toString());
            waitFor(() -> activity.epgContainer.getVisibility() == View.VISIBLE);
            assertTrue(activity.epgList.getAdapter().getItemCount() > 0);
            // The whole log is the failure message, so a missing EPG request shows what the panel
            // did receive.
            assertTrue(panelLog.toString(), panelLog.indexOf("get_short_epg") >= 0);
            // Confirms that the playlist was actually fetched from the panel, not just set as the
            // media item.
            waitFor(() -> panelLog.indexOf("/live/demo/demo123/202.m3u8") >= 0);

            // The header's controls are named by what they open: the category chooser and the search.
            assertEquals("Categories", ((TextView) activity.findViewById(R.id.search_button)).getText().toString());
            // The ids do not match the labels: search_button shows Categories and settings_button
            // shows Search, and the test pins the labels.
            assertEquals("Search", ((TextView) activity.findViewById(R.id.settings_button)).getText().toString());

            // The Filter control lists every TV channel; part of a name finds the channel, and a pick plays it.
            activity.findViewById(R.id.filter_button).performClick();
            // Robolectric records started activities without running them, so FilterActivity is
            // built by hand from the recorded intent.
            Intent filter = Shadows.shadowOf(activity).getNextStartedActivity();
            FilterActivity filterActivity = Robolectric.buildActivity(FilterActivity.class, filter).setup().get();
            // Six items is every TV channel in the loaded catalogue before any text is typed.
            waitFor(() -> filterActivity.items.size() == 6);
            ((EditText) filterActivity.findViewById(R.id.edit_text_search)).setText("extr");
            // isLoading is checked too, so the single item is the finished result for "extr" and
            // not a leftover of the full list.
            waitFor(() -> filterActivity.items.size() == 1 && !filterActivity.isLoading);
            row(filterActivity.recyclerView, 0).performClick();
            Intent play = Shadows.shadowOf(filterActivity).getNextStartedActivity();
            assertEquals(PlayerLiveActivity.class.getName(), play.getComponent().getClassName());
            // The pick reaches the player through the static AppState channel list and selected
            // index, which the test reads directly.
            assertEquals("Sports Extra", ((FavoriteItem) AppState.channels.get(AppState.selectedChannelIndex)).name);
            // Ends the activity's lifecycle before the panel process is destroyed in finally.
            controller.pause().stop().destroy();
        } finally {
            // Runs even when an assertion fails, so no panel process outlives the test.
            panel.destroy();
        }
    }
}
