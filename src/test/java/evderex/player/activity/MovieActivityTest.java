/*
 * Follows the movie screen against a local panel: the categories, the grid of a picked category,
 * and the details of a movie with no trailer. It then opens a movie's details while the panel
 * process is paused. Download and Play pressed during that pause must wait: no service starts
 * until the panel resumes and the info arrives. After that, both the download service and the
 * movie player receive the .mkv address. The trailer button opens the YouTube player, and the
 * panel log proves the player requested the file.
 */
package evderex.player.activity;

import static evderex.player.activity.SinglesTestSupport.row;
import static evderex.player.activity.SinglesTestSupport.signal;
import static evderex.player.activity.SinglesTestSupport.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.media3.common.MediaItem;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import app.task.AccountFetchTask;
import evderex.player.R;
import evderex.player.activity.player.PlayerMovieActivity;
import evderex.player.activity.player.YouTubePlayerActivity;
import model.CategoryItem;
import model.MovieItem;

/** The movies screen, signed in to the stand-in panel (stubs/panel) with its movie catalogue loaded. */
@RunWith(RobolectricTestRunner.class)
public class MovieActivityTest {

    @Test
    public void categoriesMoviesDetailsAndPlay() throws Exception {
        // Collects the panel's output, searched at the end for the movie file's request.
        StringBuffer panelLog = new StringBuffer();
        int[] ports = new int[1];
        Process panel = SinglesTestSupport.startPanel(ports, panelLog);
        int port = ports[0];
        try {
            String server = "http://127.0.0.1:" + port + "/";

            // Signed in as the panel's user, with the movies loaded the way the home screen loads them.
            SinglesTestSupport.signInAndLoad(server, AccountFetchTask.MODE_MOVIES);

            ActivityController<MovieActivity> controller = Robolectric.buildActivity(MovieActivity.class).setup();
            MovieActivity activity = controller.get();

            // The categories: three fixed entries, then the panel's; the first panel category lists its movies.
            waitFor(() -> activity.categories.size() == 5 && activity.movies.size() == 3);
            RecyclerView categories = activity.findViewById(R.id.categories_list);
            assertEquals(5, categories.getAdapter().getItemCount());
            assertEquals("Action", ((CategoryItem) activity.categories.get(3)).name);
            assertEquals("Comedy", ((CategoryItem) activity.categories.get(4)).name);

            // Picking "Comedy" lists its movies.
            row(categories, 4).performClick();
            // Matching the first name confirms the grid now holds Comedy's movies and not a stale
            // two-item list.
            waitFor(() -> activity.movies.size() == 2 && "Happy Days Out".equals(((MovieItem) activity.movies.get(0)).name));
            RecyclerView grid = activity.findViewById(R.id.movie_list);
            assertEquals(2, grid.getAdapter().getItemCount());

            // Back to "Action"; its first movie has no trailer, so its details offer none.
            row(categories, 3).performClick();
            // Action has three movies, so the count alone shows the switch back has landed.
            waitFor(() -> activity.movies.size() == 3);
            row(grid, 0).performClick();
            DetailsMovieActivity noTrailer = Robolectric.buildActivity(DetailsMovieActivity.class,
                    Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
            // Waits until the details report their info as loaded, so the trailer button's GONE
            // state reflects the panel's answer.
            waitFor(() -> noTrailer.infoLoaded);
            assertEquals(View.GONE, noTrailer.findViewById(R.id.btn_trailer).getVisibility());

            // Its second movie opens its details, while the panel is held still.
            row(grid, 1).performClick();
            Intent details = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(DetailsMovieActivity.class.getName(), details.getComponent().getClassName());
            // The stream id travels as a string extra; 1002 is the second Action movie.
            assertEquals("1002", details.getStringExtra("stream_id"));
            // STOP holds the panel, so the info request made by the details screen stays
            // unanswered until CONT.
            signal(panel, "STOP");
            DetailsMovieActivity detailsActivity = Robolectric.buildActivity(DetailsMovieActivity.class, details).setup().get();
            // The name shows while the panel is held, so it comes from data already on the device
            // and not from the info request.
            assertEquals("Last Signal", ((android.widget.TextView) detailsActivity.findViewById(R.id.tv_movie_name)).getText().toString());

            // Download and Play pressed before the panel's info came wait for it: the download is
            // queued and the movie player started on the movie's file, under its extension from the panel.
            detailsActivity.findViewById(R.id.btn_download).performClick();
            detailsActivity.findViewById(R.id.btn_play).performClick();
            // No service has started yet: the queued download waits for the info, which the held
            // panel cannot give.
            assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
            // CONT resumes the panel, so the pending info request completes and the held presses
            // go ahead.
            signal(panel, "CONT");
            waitFor(() -> detailsActivity.infoLoaded);
            // The download address is server + movie/user/password/stream id, with the extension
            // the panel reported, mkv here.
            assertEquals(server + "movie/demo/demo123/1002.mkv", Shadows.shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedService().getStringExtra(DownloadService.EXTRA_URL));
            Intent play = Shadows.shadowOf(detailsActivity).getNextStartedActivity();
            assertEquals(PlayerMovieActivity.class.getName(), play.getComponent().getClassName());
            // Built by hand from the recorded intent, since Robolectric only records started
            // activities.
            ActivityController<PlayerMovieActivity> playerController = Robolectric.buildActivity(PlayerMovieActivity.class, play).setup();
            // The movie player is a static field, so its current item is read off the class.
            MediaItem item = PlayerMovieActivity.player.getCurrentMediaItem();
            assertNotNull(item);
            assertEquals(server + "movie/demo/demo123/1002.mkv", item.localConfiguration.uri.toString());
            // Proves that the file was actually requested from the panel, not only handed to the
            // player.
            waitFor(() -> panelLog.indexOf("/movie/demo/demo123/1002.mkv") >= 0);

            // The movie's trailer plays in the YouTube player.
            detailsActivity.findViewById(R.id.btn_trailer).performClick();
            Intent trailer = Shadows.shadowOf(detailsActivity).getNextStartedActivity();
            assertEquals(YouTubePlayerActivity.class.getName(), trailer.getComponent().getClassName());
            // LastSignal1 is the video id that the details passed on to the YouTube player.
            assertEquals("LastSignal1", Robolectric.buildActivity(YouTubePlayerActivity.class, trailer).setup().get().videoId);
            // Both controllers end before the panel process is destroyed in finally.
            playerController.pause().stop().destroy();
            controller.pause().stop().destroy();
        } finally {
            panel.destroy();
        }
    }
}
