/*
 * Two-phase animation of the movies update bar, driven by TvDateCheckCallback in its movies mode.
 * Mode 0 runs while the check is pending, stepping the shared moviesProgress by 1 every 20 ms and
 * stopping at 50. Any other mode finishes from wherever the counter stands, stepping every 10 ms
 * to 100 and hiding the bar and its frame at 99.
 */
package app.handlers;

import android.view.View;

import evderex.player.activity.ui.MovieUIActivity;
import evderex.player.R;

public final class MoviesProgressTicker implements Runnable {
    public final TvDateCheckCallback owner;
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Fills the bar up to half while the check is running
                MovieUIActivity firstPhaseActivity = owner.activity;
                int num2 = firstPhaseActivity.moviesProgress;
                // From 0 this takes 50 runs, roughly one second, and leaves the bar at half until
                // the result arrives.
                if (num2 < 50) {
                    int num3 = num2 + 1;
                    firstPhaseActivity.moviesProgress = num3;
                    firstPhaseActivity.moviesProgressBar.setProgress(num3);
                    owner.activity.moviesHandler.postDelayed(this, 20);
                    return;
                }
                return;
            default:
                // Completes the bar and hides the indicators at the end
                MovieUIActivity finishPhaseActivity = owner.activity;
                int num5 = finishPhaseActivity.moviesProgress;
                // Continuing from 50, the bar reaches 99 after 49 steps; the run that sets 100
                // reposts once, and the next run ends the chain here.
                if (num5 < 100) {
                    int num6 = num5 + 1;
                    finishPhaseActivity.moviesProgress = num6;
                    finishPhaseActivity.moviesProgressBar.setProgress(num6);
                    if (owner.activity.moviesProgress == 99) {
                        owner.activity.findViewById(R.id.update_movies).setVisibility(View.GONE);
                        owner.activity.moviesProgressBar.setVisibility(View.GONE);
                    }
                    owner.activity.moviesHandler.postDelayed(this, 10);
                    return;
                }
                return;
        }
    }

    public MoviesProgressTicker(TvDateCheckCallback tvDateCheckCallback, int mode) {
        this.mode = mode;
        this.owner = tvDateCheckCallback;
    }
}
