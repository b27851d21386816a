/*
 * Animates the series progress bar of the activity behind a ChristmasDateCallback, reposting
 * itself on the series handler until it reaches a limit. Mode 0 stops at 50; any other mode
 * continues to 100 and hides the series container and bar at 99.
 */
package app.handlers;

import android.view.View;

import evderex.player.R;

public final class ChristmasSeriesProgressTask
        implements Runnable {
    public final   int mode;

    public final ChristmasDateCallback owner;
    public ChristmasSeriesProgressTask(ChristmasDateCallback callbacks, int mode) {
        this.mode = mode;
        this.owner = callbacks;
    }
    @Override
    public void run() {

        switch (mode) {
            case 0:
                // Advances to half while the request is running
                if (this.owner.activity.seriesProgress < 50) {
                    ChristmasDateCallback owner = this.owner;
                    int firstPhaseProgress = ++owner.activity.seriesProgress;
                    owner.activity.seriesProgressBar.setProgress(firstPhaseProgress);

                    owner.activity.seriesHandler.postDelayed(this, 20);
                }
                return;
            default:
                // Completes the bar and hides it once done
                ChristmasDateCallback callbacks = this.owner;
                if (callbacks.activity.seriesProgress < 100) {
                    int seriesProgress = ++callbacks.activity.seriesProgress;

                    callbacks.activity.seriesProgressBar.setProgress(seriesProgress);

                    // The views go at 99; the following tick sets 100, and the run after that
                    // finds the limit and stops.
                    if (callbacks.activity.seriesProgress == 99) {
                        callbacks.activity.findViewById(R.id.container_series).setVisibility(View.GONE);
                        callbacks.activity.seriesProgressBar.setVisibility(View.GONE);
                    }
                    // Starting from 50, 50 steps of 10 ms take about half a second.
                    callbacks.activity.seriesHandler.postDelayed(this, 10);
                }
                return;
        }
    }
}
