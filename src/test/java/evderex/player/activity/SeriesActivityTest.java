/*
 * Drives the series screen end to end against a local panel process: categories switch the series
 * grid, a series opens a seasons dialog whose season rows refill the episode rows, an episode
 * starts the episode player, and a search reopens a series. The first test relies on
 * SinglesTestSupport to start the panel and to sign in and load the series catalogue before the
 * activity is built. Every check waits on the main looper through waitFor. The second test writes
 * the catalogue straight into PlaylistStore, with no panel, and checks paging of the grid.
 */
package evderex.player.activity;

import static evderex.player.activity.SinglesTestSupport.idle;
import static evderex.player.activity.SinglesTestSupport.row;
import static evderex.player.activity.SinglesTestSupport.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.View;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import account.AccountStore;
import app.callback.ActivityPlayerListener;
import app.task.AccountFetchTask;
import app.welmetro.store.PlaylistStore;
import evderex.player.R;
import evderex.player.activity.player.PlayerEpisodesActivity;
import model.CategoryItem;
import model.ChannelItem;

/** The series screen, signed in to the stand-in panel (stubs/panel) with its series catalogue loaded. */
@RunWith(RobolectricTestRunner.class)
public class SeriesActivityTest {

    @Test
    public void categoriesSeasonsEpisodesAndNextEpisode() throws Exception {
        // A StringBuffer because the panel's output is appended from a reader thread while this
        // thread searches it with indexOf to confirm which media paths were requested.
        StringBuffer panelLog = new StringBuffer();
        // A one-element array so startPanel can hand back the free port it chose as well as the
        // process.
        int[] ports = new int[1];
        Process panel = SinglesTestSupport.startPanel(ports, panelLog);
        int port = ports[0];
        try {
            String server = "http://127.0.0.1:" + port + "/";

            // Signed in as the panel's user, with the series loaded the way the home screen loads them.
            AccountStore account = SinglesTestSupport.signInAndLoad(server, AccountFetchTask.MODE_SERIES);

            // Built only after signInAndLoad has stored the account and catalogue, since setup
            // runs onCreate and onResume, which read them.
            ActivityController<SeriesActivity> controller = Robolectric.buildActivity(SeriesActivity.class).setup();
            SeriesActivity activity = controller.get();

            // Three fixed entries, then the panel's categories; the first one ("Drama") lists its two series.
            waitFor(() -> activity.categories.size() == 5 && activity.seriesItems.size() == 2);
            // The category list is the view with id episode_list; positions 0 to 2 are the fixed
            // entries, so index 3 is the first panel category and index 4 the second.
            RecyclerView categories = activity.findViewById(R.id.episode_list);
            assertEquals("Drama", ((CategoryItem) activity.categories.get(3)).name);
            RecyclerView grid = activity.findViewById(R.id.series_list);
            assertEquals(2, grid.getAdapter().getItemCount());
            assertEquals("Harbour Lights", ((ChannelItem) activity.seriesItems.get(0)).name);

            // "Documentary" switches the grid; back to "Drama".
            row(categories, 4).performClick();
            // Category loading is asynchronous, so the grid is polled until the one-series
            // Documentary list has replaced Drama's two.
            waitFor(() -> activity.seriesItems.size() == 1 && "Deep Oceans".equals(((ChannelItem) activity.seriesItems.get(0)).name));
            row(categories, 3).performClick();
            // isLoading is also checked so the click on the grid does not land while a reload is
            // still running.
            waitFor(() -> activity.seriesItems.size() == 2 && !activity.isLoading);

            // A series shows its seasons and the first season's episodes (and is made a favourite); season 2 lists its own.
            row(grid, 0).performClick();
            // The dialog is created and shown after the click, so the field may still be null
            // right after performClick.
            waitFor(() -> activity.seasonsDialog != null && activity.seasonsDialog.isShowing());
            assertEquals(2, activity.seasons.size());
            assertEquals("Harbour Lights S01E01", activity.episodeRows.get(0).name);
            // Marks the series as a favourite here; the favourites entry at position 0 is checked
            // near the end of this test.
            activity.seasonsDialog.findViewById(R.id.series_favourite).performClick();
            RecyclerView seasonList = activity.seasonsDialog.findViewById(R.id.season_list);
            // Season rows are reached through the dialog's own list, and idle runs the posted
            // refresh before episodeRows is read.
            row(seasonList, 1).performClick();
            idle();
            assertEquals(2, activity.episodeRows.size());
            assertEquals("Harbour Lights S02E01", activity.episodeRows.get(0).name);

            // An episode opens the episode player on its file.
            RecyclerView episodeList = activity.seasonsDialog.findViewById(R.id.season_episode_list);
            row(episodeList, 0).performClick();
            // Robolectric records the start instead of launching it, so the intent is taken from
            // the shadow and the player screen is built from it by hand.
            Intent play = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(PlayerEpisodesActivity.class.getName(), play.getComponent().getClassName());
            ActivityController<PlayerEpisodesActivity> playerController = Robolectric.buildActivity(PlayerEpisodesActivity.class, play).setup();
            PlayerEpisodesActivity player = playerController.get();
            // player is a static field of PlayerEpisodesActivity, and setup has already prepared
            // the first media item on it.
            MediaItem item = PlayerEpisodesActivity.player.getCurrentMediaItem();
            assertNotNull(item);
            // The expected address is the server followed by series, user, password and the
            // episode file, here 50121.mp4 for the first episode of season 1.
            assertEquals(server + "series/demo/demo123/50121.mp4", item.localConfiguration.uri.toString());
            // Confirms the panel actually received the request, not only that the player was given
            // the address.
            waitFor(() -> panelLog.indexOf("/series/demo/demo123/50121.mp4") >= 0);

            // Next episode plays the following one of the season (the position reached is kept).
            PlayerEpisodesActivity.player.seekTo(1000);
            // The seek to 1000 ms just before gives the first episode a position that is checked
            // again when it is picked from the episode list.
            player.findViewById(R.id.next).performClick();
            assertEquals(server + "series/demo/demo123/50122.mp4",
                    PlayerEpisodesActivity.player.getCurrentMediaItem().localConfiguration.uri.toString());
            waitFor(() -> panelLog.indexOf("/series/demo/demo123/50122.mp4") >= 0);

            // The player's episode list goes back to the first; with autoplay on, its end plays the next one.
            player.findViewById(R.id.episodes_button).performClick();
            // The episodes dialog is not held in a field, so it is fetched as the latest dialog
            // Robolectric has shown.
            Dialog episodes = ShadowDialog.getLatestDialog();
            row(episodes.findViewById(R.id.rv_channel_list), 0).performClick();
            assertEquals(server + "series/demo/demo123/50121.mp4", uri());
            // At least 1000 because the position reached on this episode before switching is
            // restored when it is picked again.
            assertTrue(PlayerEpisodesActivity.player.getCurrentPosition() >= 1000);
            // commit rather than apply, so the autoplay flag is written before the listener below
            // reads it.
            account.editor.putBoolean("is_autoplay_epg", true).commit();
            // The end of playback is simulated by calling the listener directly with STATE_ENDED
            // instead of playing the file through.
            new ActivityPlayerListener(player, 2).onPlaybackStateChanged(Player.STATE_ENDED);
            waitFor(() -> uri().endsWith("/50122.mp4"));
            playerController.pause().stop().destroy();

            // The series marked as favourite is listed under the favourites entry.
            activity.seasonsDialog.dismiss();
            // Position 0 is the favourites entry; it lists only the series marked in the seasons
            // dialog above.
            row(categories, 0).performClick();
            waitFor(() -> activity.seriesItems.size() == 1 && "Harbour Lights".equals(((ChannelItem) activity.seriesItems.get(0)).name));
            controller.pause().stop().destroy();

            // A series found by the search opens on the series screen with its seasons.
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                    new Intent(activity, SearchActivity.class).putExtra("page", "Series")).setup().get();
            EditText box = search.findViewById(R.id.searchEdit);
            // Focus plus the IME search action reproduce a keyboard search; the result list is
            // then filled asynchronously, hence the wait for one result.
            Shadows.shadowOf(search).setCurrentFocus(box);
            box.setText("oceans");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> search.results.size() == 1);
            row(search.findViewById(R.id.search_results), 0).performClick();
            Intent found = Shadows.shadowOf(search).getNextStartedActivity();
            // The intent from the search result carries the series, so the new series screen opens
            // its seasons dialog on creation without any click.
            SeriesActivity opened = Robolectric.buildActivity(SeriesActivity.class, found).setup().get();
            waitFor(() -> opened.seasonsDialog != null && opened.seasonsDialog.isShowing());
            assertEquals("Deep Oceans", opened.openSeries.name);
        } finally {
            // Destroyed even when an assertion fails, so no panel process outlives the test.
            panel.destroy();
        }
    }

    /** The grid loads 15 series a page; scrolling to its end appends the next page. */
    @Test
    public void scrollingLoadsTheNextPage() throws Exception {
        // No panel here: the catalogue and its category are written into PlaylistStore before the
        // activity reads them.
        Context context = RuntimeEnvironment.getApplication();
        JSONArray series = new JSONArray();
        // 17 series make one full page of 15 and a second page of 2.
        for (int i = 1; i <= 17; i++) {
            series.put(new JSONObject().put("name", "Series " + i).put("series_id", String.valueOf(i)).put("category_id", "7"));
        }
        PlaylistStore store = new PlaylistStore(context, 26);
        ((SharedPreferences.Editor) store.extra).putString("json_series_cat", "[{\"category_id\":\"7\",\"category_name\":\"Many\"}]");
        store.saveSeriesJson(series.toString());

        ActivityController<SeriesActivity> controller = Robolectric.buildActivity(SeriesActivity.class).setup();
        SeriesActivity activity = controller.get();
        // Only the first page of 15 is loaded at start.
        waitFor(() -> activity.seriesItems.size() == 15 && !activity.isLoading);
        RecyclerView grid = activity.findViewById(R.id.series_list);
        // A 150-pixel-high layout leaves most of the grid off screen, so the large scroll reaches
        // its end and triggers the next page.
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 150);
        grid.scrollBy(0, 100_000);
        waitFor(() -> activity.seriesItems.size() == 17);
        // Index 15 is the first item of the second page, so appended items keep the catalogue
        // order.
        assertEquals("Series 16", ((ChannelItem) activity.seriesItems.get(15)).name);
        assertEquals(17, grid.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }

    /**
     * Address of the current item of the shared static player, also read inside waitFor lambdas.
     */
    private static String uri() {
        return PlayerEpisodesActivity.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }
}
