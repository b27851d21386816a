package app.handlers;

import evderex.player.R;
import evderex.player.activity.ui.GlossyActivity;
import android.view.View;

/**
 * Same stepping as the series ticker, but on the movie bar (movieHandler, movieProgress) that
 * GlossyDateCallback shows. movieProgress must be reset before mode 0 is posted.
 */
public final class SecondProgressTicker implements Runnable {
    public final int mode;
    public final GlossyDateCallback owner;

    public SecondProgressTicker(GlossyDateCallback glossyDateCallback, int mode) {
        this.mode = mode;
        this.owner = glossyDateCallback;
    }

    @Override
    public final void run() {
        // Mode 0 fills the bar up to half while the check runs; any other mode fills it up and hides it.
        switch (this.mode) {
            case 0:
                GlossyActivity firstPhaseActivity = this.owner.activity;
                int i = firstPhaseActivity.movieProgress;
                // Mode 0 stops at 50, after 50 steps of 20 ms. It then waits for the fill mode.
                if (i < 50) {
                    int i2 = i + 1;
                    firstPhaseActivity.movieProgress = i2;
                    firstPhaseActivity.movieProgressBar.setProgress(i2);
                    this.owner.activity.movieHandler.postDelayed(this, 20L);
                    return;
                }
                return;
            default:
                GlossyActivity finishPhaseActivity = this.owner.activity;
                int i3 = finishPhaseActivity.movieProgress;
                if (i3 < 100) {
                    int i4 = i3 + 1;
                    finishPhaseActivity.movieProgress = i4;
                    finishPhaseActivity.movieProgressBar.setProgress(i4);
                    // The movie section and the bar are hidden at 99, one step before it reaches 100.
                    if (this.owner.activity.movieProgress == 99) {
                        this.owner.activity.findViewById(R.id.container_movie).setVisibility(View.GONE);
                        this.owner.activity.movieProgressBar.setVisibility(View.GONE);
                    }
                    this.owner.activity.movieHandler.postDelayed(this, 10L);
                    return;
                }
                return;
        }
    }
}
