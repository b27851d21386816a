/*
 * Self-reposting step that animates one section's update bar on the movie screen up to 100: mode 0
 * drives live TV, 1 drives movies and any other value drives series. Each run adds 1 to the
 * section's counter in the activity, copies it to the bar, saves the section's check date and
 * refreshes its date display. It then posts itself again 10 ms later on that section's handler.
 * The chain ends on the first run that finds the counter already at 100.
 */
package app.handlers;

import android.view.View;

import evderex.player.activity.ui.MovieUIActivity;
import evderex.player.R;

public final class MovieProgressTicker implements Runnable {
    public final MovieUIActivity activity;
    public final int mode;

    @Override
    public final void run() {
        MovieUIActivity movieUIActivity = this.activity;
        switch (mode) {
            case 0:
                int tvProgress = movieUIActivity.tvProgress;
                // Starting from 0, the bar needs 100 runs, about one second at 10 ms each; a
                // counter already at 100 or above makes the run do nothing, so no further post
                // happens.
                if (tvProgress < 100) {
                    int nextTvProgress = tvProgress + 1;
                    movieUIActivity.tvProgress = nextTvProgress;
                    movieUIActivity.tvProgressBar.setProgress(nextTvProgress);
                    // The indicators go away on the step to 99, one step before the end; the step
                    // to 100 still reposts once, and that last run returns at the guard above.
                    if (movieUIActivity.tvProgress == 99) {
                        movieUIActivity.findViewById(R.id.update_live_icon).setVisibility(View.GONE);
                        movieUIActivity.findViewById(R.id.update_live_frame).setVisibility(View.GONE);
                        movieUIActivity.findViewById(R.id.update_live_dim).setVisibility(View.GONE);
                        movieUIActivity.findViewById(R.id.update_progress_live).setVisibility(View.GONE);
                        movieUIActivity.tvProgressBar.setVisibility(View.GONE);
                    }
                    // The date save and status refresh run on every step, not only when the bar
                    // completes.
                    movieUIActivity.accountStore.saveDate("date_tv");
                    movieUIActivity.updateDateStatus(movieUIActivity.accountStore.getDate("date_tv").isEmpty(), "date_tv", false);
                    movieUIActivity.tvHandler.postDelayed(this, 10);
                    return;
                }
                return;
            case 1:
                int moviesProgress = movieUIActivity.moviesProgress;
                // Movies follows the same sequence with its own counter, bar and handler, and
                // hides only the movies frame.
                if (moviesProgress < 100) {
                    int nextMoviesProgress = moviesProgress + 1;
                    movieUIActivity.moviesProgress = nextMoviesProgress;
                    movieUIActivity.moviesProgressBar.setProgress(nextMoviesProgress);
                    if (movieUIActivity.moviesProgress == 99) {
                        movieUIActivity.findViewById(R.id.update_movies).setVisibility(View.GONE);
                        movieUIActivity.moviesProgressBar.setVisibility(View.GONE);
                    }
                    movieUIActivity.accountStore.saveDate("date_movies");
                    movieUIActivity.updateDateStatus(movieUIActivity.accountStore.getDate("date_movies").isEmpty(), "date_movies", false);
                    movieUIActivity.moviesHandler.postDelayed(this, 10);
                    return;
                }
                return;
            default:
                int seriesProgress = movieUIActivity.seriesProgress;
                // Series repeats the sequence with its own counter, bar, handler and frame.
                if (seriesProgress < 100) {
                    int nextSeriesProgress = seriesProgress + 1;
                    movieUIActivity.seriesProgress = nextSeriesProgress;
                    movieUIActivity.seriesProgressBar.setProgress(nextSeriesProgress);
                    if (movieUIActivity.seriesProgress == 99) {
                        movieUIActivity.findViewById(R.id.update_series).setVisibility(View.GONE);
                        movieUIActivity.seriesProgressBar.setVisibility(View.GONE);
                    }
                    movieUIActivity.accountStore.saveDate("date_series");
                    movieUIActivity.updateDateStatus(movieUIActivity.accountStore.getDate("date_series").isEmpty(), "date_series", false);
                    movieUIActivity.seriesHandler.postDelayed(this, 10);
                    return;
                }
                return;
        }
    }

    public MovieProgressTicker(MovieUIActivity movieUIActivity, int mode) {
        this.mode = mode;
        this.activity = movieUIActivity;
    }
}
