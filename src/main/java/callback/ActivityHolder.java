/*
 * On every downward scroll, checks whether the last visible row is within THRESHOLD rows of the
 * end. If so, it checks the screen's isLoading and isLastPage flags for its kind, sets isLoading,
 * and posts a UiTaskRunnable with the task number to the main looper. Setting isLoading before the
 * post is what keeps the scroll events that follow from asking for the same page again; they post
 * nothing until the flag is cleared.
 */
package callback;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.UiTaskRunnable;

import evderex.player.activity.LiveTvActivity;
import evderex.player.activity.MovieActivity;
import evderex.player.activity.PlaylistLiveTvActivity;
import evderex.player.activity.PlaylistMovieActivity;
import evderex.player.activity.SeriesActivity;

/**
 * Endless paging of a screen's item list: when the user scrolls down to the last rows and no page
 * is loading, the screen is told to load its next page (posted as a {@link UiTaskRunnable}, which
 * marks the screen as loading more and starts its page task). kind 0 is the live TV screen's
 * channel list (task 1), kind 1 the movies screen's grid (task 3), kind 6 the series screen's grid
 * (task 9), kinds 7 and 8 the playlist's stream list and movie grid (tasks 5 and 6).
 */
public final class ActivityHolder extends RecyclerView.OnScrollListener {

    public static final int KIND_LIVE_TV = 0;
    public static final int KIND_MOVIES = 1;
    public static final int KIND_SERIES = 6;
    public static final int KIND_PLAYLIST_LIVE = 7;
    public static final int KIND_PLAYLIST_MOVIES = 8;

    /** Rows left below the last visible one when the next page is asked for. */
    public static final int THRESHOLD = 3;

    /** The screen whose list this is; {@link UiTaskRunnable} reads it. */
    public final Object activity;
    public final LinearLayoutManager layoutManager;
    public final int kind;

    /**
     * The two-argument form is the live TV list.
     */
    public ActivityHolder(LiveTvActivity activity, LinearLayoutManager layoutManager) {
        this(activity, layoutManager, KIND_LIVE_TV);
    }

    public ActivityHolder(Object activity, LinearLayoutManager layoutManager, int kind) {
        this.activity = activity;
        this.layoutManager = layoutManager;
        this.kind = kind;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only a downward scroll asks for more.
        if (dy <= 0) {
            return;
        }
        int total = layoutManager.getItemCount();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // With 30 rows the last index is 29. lastVisible 26 gives 26 + 3 = 29, which is below 30,
        // so nothing happens; 27 gives 30 and the next page is asked for. An empty list never
        // asks.
        if (total == 0 || lastVisible + THRESHOLD < total) {
            return;
        }
        switch (kind) {
            case KIND_MOVIES: {
                MovieActivity movies = (MovieActivity) activity;
                // A finishing screen, a page already on its way, or a list with no more pages
                // posts nothing.
                if (movies.isFinishing() || Boolean.TRUE.equals(movies.isLoading)
                        || Boolean.TRUE.equals(movies.isLastPage)) {
                    return;
                }
                // Set here, before the posted task runs, so later scroll events see it at once.
                movies.isLoading = Boolean.TRUE;
                post(3);
                return;
            }
            case KIND_PLAYLIST_LIVE: {
                PlaylistLiveTvActivity playlistLive = (PlaylistLiveTvActivity) activity;
                if (playlistLive.isFinishing() || Boolean.TRUE.equals(playlistLive.isLoading)
                        || Boolean.TRUE.equals(playlistLive.isLastPage)) {
                    return;
                }
                playlistLive.isLoading = Boolean.TRUE;
                post(5);
                return;
            }
            case KIND_PLAYLIST_MOVIES: {
                PlaylistMovieActivity playlistMovies = (PlaylistMovieActivity) activity;
                if (playlistMovies.isFinishing() || Boolean.TRUE.equals(playlistMovies.isLoading)
                        || Boolean.TRUE.equals(playlistMovies.isLastPage)) {
                    return;
                }
                playlistMovies.isLoading = Boolean.TRUE;
                post(6);
                return;
            }
            case KIND_SERIES: {
                SeriesActivity series = (SeriesActivity) activity;
                // There is no last-page check for series, so only isLoading stops repeated
                // requests.
                if (series.isFinishing() || Boolean.TRUE.equals(series.isLoading)) {
                    return;
                }
                series.isLoading = Boolean.TRUE;
                post(9);
                return;
            }
            default: {
                LiveTvActivity liveTv = (LiveTvActivity) activity;
                // While the search box filters the list, the rows are not the pages loaded so far.
                if (liveTv.isFinishing() || Boolean.TRUE.equals(liveTv.isLoading)
                        || Boolean.TRUE.equals(liveTv.isLastPage) || liveTv.playerEventListener.isFiltering()) {
                    return;
                }
                liveTv.isLoading = Boolean.TRUE;
                post(1);
            }
        }
    }

    private void post(int taskId) {
        // Posted rather than run directly, so the page task starts after the current scroll
        // callback has returned.
        new Handler(Looper.getMainLooper()).post(new UiTaskRunnable(taskId, this));
    }
}
