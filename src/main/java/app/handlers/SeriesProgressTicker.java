/*
 * Two-phase animation of the series update bar, owned by SeriesDateCheckCallback. Mode 0 steps
 * seriesProgress by 1 every 20 ms up to 50 while the check is pending. Any other mode continues
 * from the current value every 10 ms to 100 and hides the bar and its frame at 99.
 */
package app.handlers;

import android.view.View;

import evderex.player.activity.ui.MovieUIActivity;
import evderex.player.R;

public final class SeriesProgressTicker implements Runnable {
    public final SeriesDateCheckCallback owner;
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Fills the bar up to half while the check is running
                MovieUIActivity firstPhaseActivity = owner.activity;
                int num2 = firstPhaseActivity.seriesProgress;
                // Starting at 0, this makes 50 runs, about a second, then stops and waits for the
                // result.
                if (num2 < 50) {
                    int num3 = num2 + 1;
                    firstPhaseActivity.seriesProgress = num3;
                    firstPhaseActivity.seriesProgressBar.setProgress(num3);
                    owner.activity.seriesHandler.postDelayed(this, 20);
                    return;
                }
                return;
            default:
                // Completes the bar and hides the indicators at the end
                MovieUIActivity finishPhaseActivity = owner.activity;
                int num5 = finishPhaseActivity.seriesProgress;
                // From 50 the bar hits 99 after 49 steps; the run that sets 100 reposts once more,
                // and the next run stops here.
                if (num5 < 100) {
                    int num6 = num5 + 1;
                    finishPhaseActivity.seriesProgress = num6;
                    finishPhaseActivity.seriesProgressBar.setProgress(num6);
                    if (owner.activity.seriesProgress == 99) {
                        owner.activity.findViewById(R.id.update_series).setVisibility(View.GONE);
                        owner.activity.seriesProgressBar.setVisibility(View.GONE);
                    }
                    owner.activity.seriesHandler.postDelayed(this, 10);
                    return;
                }
                return;
        }
    }

    public SeriesProgressTicker(SeriesDateCheckCallback seriesDateCheckCallback, int mode) {
        this.mode = mode;
        this.owner = seriesDateCheckCallback;
    }
}
