/*
 * Drives one path through the add-playlist form, the home screen, the live groups and streams, and
 * the filter screen, against the panel process that SinglesTestSupport starts on a local port.
 * Each screen is built from the intent the previous one started. waitFor lets the background loads
 * finish before every check.
 */
package evderex.player.activity;

import static evderex.player.activity.SinglesTestSupport.row;
import static evderex.player.activity.SinglesTestSupport.setupOffline;
import static evderex.player.activity.SinglesTestSupport.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import account.AccountStore;
import evderex.player.R;
import evderex.player.activity.player.PlayerLiveActivity;
import evderex.player.activity.ui.PlaylistActivity;
import model.CategoryItem;
import model.FavoriteItem;
import state.AppState;

/** Adding an M3U playlist served by the stand-in panel (stubs/panel), then its live list. */
@RunWith(RobolectricTestRunner.class)
public class AddPlaylistActivityTest {

    @Test
    public void addPlaylistOpensHomeAndLiveGroups() throws Exception {
        // Handed to startPanel along with the port array, which it fills with the panel's log.
        StringBuffer panelLog = new StringBuffer();
        // startPanel writes the panel's port into ports[0].
        int[] ports = new int[1];
        Process panel = SinglesTestSupport.startPanel(ports, panelLog);
        int port = ports[0];
        try {
            String server = "http://127.0.0.1:" + port + "/";

            // A URL that serves no playlist: the code's error, and the form stays usable.
            AddPlaylistActivity failing = Robolectric.buildActivity(AddPlaylistActivity.class).setup().get();
            failing.nameInput.setText("Other");
            failing.urlInput.setText(server + "player_api.php");
            failing.addButton.performClick();
            // Waits for the dialog to close and for the button to come back, so the checks below
            // do not run while the load is still going.
            waitFor(() -> !failing.progressDialog.isShowing() && failing.addButton.isEnabled());
            assertEquals(failing.getString(R.string.error_playlist_empty), ShadowToast.getTextOfLatestToast());
            // The failed add leaves the activity open with its inputs enabled, so the URL can be
            // corrected.
            assertFalse(failing.isFinishing());
            assertTrue(failing.nameInput.isEnabled() && failing.urlInput.isEnabled());

            // The panel's playlist: stored, the account saved as a playlist login, the home opened.
            AddPlaylistActivity adding = Robolectric.buildActivity(AddPlaylistActivity.class).setup().get();
            adding.nameInput.setText("My List");
            adding.urlInput.setText(server + "playlist.m3u");
            adding.addButton.performClick();
            // finish() marks success; the home screen's intent is then the next started activity.
            waitFor(adding::isFinishing);
            Intent home = Shadows.shadowOf(adding).getNextStartedActivity();
            assertEquals(PlaylistActivity.class.getName(), home.getComponent().getClassName());
            AccountStore account = new AccountStore(adding);
            // The playlist's name is stored as the account's user name.
            assertEquals("playlist", account.getLoginType());
            assertEquals("My List", account.getUserName());

            PlaylistActivity homeActivity = setupOffline(PlaylistActivity.class, home).get();
            // 5 live entries and 2 movies, which together are the 7 entries the filter screen
            // lists below.
            assertEquals("5", ((android.widget.TextView) homeActivity.findViewById(R.id.live_count)).getText().toString());
            assertEquals("2", ((android.widget.TextView) homeActivity.findViewById(R.id.movie_count)).getText().toString());
            homeActivity.findViewById(R.id.live_layout).performClick();
            Intent live = Shadows.shadowOf(homeActivity).getNextStartedActivity();
            assertEquals(PlaylistLiveTvActivity.class.getName(), live.getComponent().getClassName());

            // Each group once (the entry without a group makes the group ""), the first one's streams.
            PlaylistLiveTvActivity liveActivity = Robolectric.buildActivity(PlaylistLiveTvActivity.class, live).setup().get();
            // 3 groups and the first group's 2 streams; with Sports' 2 and the ungrouped 1, that
            // makes the 5 live entries counted on the home screen.
            waitFor(() -> liveActivity.categories.size() == 3 && liveActivity.channels.size() == 2);
            assertEquals("News", ((CategoryItem) liveActivity.categories.get(0)).name);
            assertEquals("Sports", ((CategoryItem) liveActivity.categories.get(1)).name);
            assertEquals("", ((CategoryItem) liveActivity.categories.get(2)).name);
            RecyclerView groups = liveActivity.findViewById(R.id.categories_list);
            // Row 1 is Sports. News also had 2 streams, so the wait checks the first name as well
            // as the size.
            row(groups, 1).performClick();
            waitFor(() -> liveActivity.channels.size() == 2 && "Sports Live".equals(((FavoriteItem) liveActivity.channels.get(0)).name));
            row(groups, 2).performClick();
            waitFor(() -> liveActivity.channels.size() == 1 && "Cartoon Time".equals(((FavoriteItem) liveActivity.channels.get(0)).name));

            // Picking a stream plays its whole URL in the live player.
            RecyclerView streams = liveActivity.findViewById(R.id.playlist_view);
            row(streams, 0).performClick();
            Intent play = Shadows.shadowOf(liveActivity).getNextStartedActivity();
            assertEquals(PlayerLiveActivity.class.getName(), play.getComponent().getClassName());
            // For a playlist, the channel's streamId holds the whole stream URL rather than a
            // number.
            assertEquals(server + "live/demo/demo123/301.m3u8", AppState.channels.get(AppState.selectedChannelIndex).streamId);

            // The filter tile lists every entry; typed text keeps the matching ones, and a pick plays its URL.
            homeActivity.findViewById(R.id.filter_layout).performClick();
            Intent filter = Shadows.shadowOf(homeActivity).getNextStartedActivity();
            FilterPlaylistActivity filterActivity = Robolectric.buildActivity(FilterPlaylistActivity.class, filter).setup().get();
            waitFor(() -> filterActivity.items.size() == 7);
            ((EditText) filterActivity.findViewById(R.id.edit_text_search)).setText("sign");
            // isLoading must be false too, or a filter still running could change items after the
            // check.
            waitFor(() -> filterActivity.items.size() == 1 && !filterActivity.isLoading);
            row(filterActivity.recyclerView, 0).performClick();
            Intent single = Shadows.shadowOf(filterActivity).getNextStartedActivity();
            // The picked entry's URL arrives as the channel_url extra of the started screen.
            assertEquals(server + "movie/demo/demo123/1002.mkv", single.getStringExtra("channel_url"));
        } finally {
            // Always stops the panel process, even when an assertion fails.
            panel.destroy();
        }
    }
}
