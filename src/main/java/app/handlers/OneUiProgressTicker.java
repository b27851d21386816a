/*
 * Self-reposting step that animates one section's update bar on the one-screen UI up to 100: mode
 * 0 drives live TV, 1 drives movies and any other value drives series. Each run adds 1 to that
 * section's counter in the activity, shows it on the bar, saves the section's check date and
 * refreshes the date display. It then posts itself again after 10 ms on the section's own handler.
 * The chain stops on the first run that finds the counter at 100.
 */
package app.handlers;

import android.view.View;

import evderex.player.activity.ui.OneUIActivity;
import evderex.player.R;

public final class OneUiProgressTicker implements Runnable {
    public final OneUIActivity activity;
    public final int mode;

    @Override
    public final void run() {
        OneUIActivity oneUIActivity = this.activity;
        switch (mode) {
            case 0:
                int tvProgress = oneUIActivity.tvProgress;
                // From 0 the bar takes 100 runs of 10 ms, about one second; at 100 or more the run
                // returns without reposting, which ends the chain.
                if (tvProgress < 100) {
                    int nextTvProgress = tvProgress + 1;
                    oneUIActivity.tvProgress = nextTvProgress;
                    oneUIActivity.tvProgressBar.setProgress(nextTvProgress);
                    // The indicators hide at 99; the following step reaches 100 and posts once
                    // more, and that run stops at the guard.
                    if (oneUIActivity.tvProgress == 99) {
                        oneUIActivity.findViewById(R.id.update_live_icon).setVisibility(View.GONE);
                        oneUIActivity.findViewById(R.id.update_live_frame).setVisibility(View.GONE);
                        oneUIActivity.findViewById(R.id.update_live_dim).setVisibility(View.GONE);
                        oneUIActivity.findViewById(R.id.update_progress_live).setVisibility(View.GONE);
                        oneUIActivity.tvProgressBar.setVisibility(View.GONE);
                    }
                    // The date save and status refresh happen on each step, not only when the bar
                    // completes.
                    oneUIActivity.accountStore.saveDate("date_tv");
                    oneUIActivity.updateDateStatus(oneUIActivity.accountStore.getDate("date_tv").isEmpty(), "date_tv", false);
                    oneUIActivity.tvHandler.postDelayed(this, 10);
                    return;
                }
                return;
            case 1:
                int moviesProgress = oneUIActivity.moviesProgress;
                // Movies repeats the steps with its own counter, bar and handler.
                if (moviesProgress < 100) {
                    int nextMoviesProgress = moviesProgress + 1;
                    oneUIActivity.moviesProgress = nextMoviesProgress;
                    oneUIActivity.moviesProgressBar.setProgress(nextMoviesProgress);
                    if (oneUIActivity.moviesProgress == 99) {
                        oneUIActivity.findViewById(R.id.update_movies).setVisibility(View.GONE);
                        oneUIActivity.moviesProgressBar.setVisibility(View.GONE);
                    }
                    oneUIActivity.accountStore.saveDate("date_movies");
                    oneUIActivity.updateDateStatus(oneUIActivity.accountStore.getDate("date_movies").isEmpty(), "date_movies", false);
                    oneUIActivity.moviesHandler.postDelayed(this, 10);
                    return;
                }
                return;
            default:
                int seriesProgress = oneUIActivity.seriesProgress;
                // Series does the same with its own counter, bar and handler.
                if (seriesProgress < 100) {
                    int nextSeriesProgress = seriesProgress + 1;
                    oneUIActivity.seriesProgress = nextSeriesProgress;
                    oneUIActivity.seriesProgressBar.setProgress(nextSeriesProgress);
                    if (oneUIActivity.seriesProgress == 99) {
                        oneUIActivity.findViewById(R.id.update_series).setVisibility(View.GONE);
                        oneUIActivity.seriesProgressBar.setVisibility(View.GONE);
                    }
                    oneUIActivity.accountStore.saveDate("date_series");
                    oneUIActivity.updateDateStatus(oneUIActivity.accountStore.getDate("date_series").isEmpty(), "date_series", false);
                    oneUIActivity.seriesHandler.postDelayed(this, 10);
                    return;
                }
                return;
        }
    }

    public OneUiProgressTicker(OneUIActivity oneUIActivity, int mode) {
        this.mode = mode;
        this.activity = oneUIActivity;
    }
}
