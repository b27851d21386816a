/*
 * Animates the series progress bar of GlossyActivity by reposting itself on seriesHandler, one
 * percent per tick. RequestCallback posts mode 0 when a check starts and mode 1 when it succeeds,
 * and both modes read and write the activity's shared seriesProgress field.
 */
package app.handlers;

import evderex.player.R;
import evderex.player.activity.ui.GlossyActivity;
import android.view.View;

public final class ProgressTicker implements Runnable {
    public final int mode;
    public final RequestCallback owner;

    public ProgressTicker(RequestCallback requestCallback, int mode) {
        this.mode = mode;
        this.owner = requestCallback;
    }

    @Override
    public final void run() {
        // Mode 0 fills the series bar up to half while the check runs; any other mode fills it up and hides it.
        switch (this.mode) {
            case 0:
                GlossyActivity firstPhaseActivity = this.owner.owner;
                int i = firstPhaseActivity.seriesProgress;
                // Mode 0 counts from whatever seriesProgress holds, so the caller resets it to 0
                // first; from 0 this takes 50 ticks of 20 ms, about one second, then stops
                // reposting.
                if (i < 50) {
                    int i2 = i + 1;
                    firstPhaseActivity.seriesProgress = i2;
                    firstPhaseActivity.seriesProgressBar.setProgress(i2);
                    this.owner.owner.seriesHandler.postDelayed(this, 20L);
                    return;
                }
                return;
            default:
                GlossyActivity finishPhaseActivity = this.owner.owner;
                int i3 = finishPhaseActivity.seriesProgress;
                if (i3 < 100) {
                    int i4 = i3 + 1;
                    finishPhaseActivity.seriesProgress = i4;
                    finishPhaseActivity.seriesProgressBar.setProgress(i4);
                    // The card and bar are hidden at 99; the next tick still sets 100, and then
                    // the chain ends.
                    if (this.owner.owner.seriesProgress == 99) {
                        this.owner.owner.findViewById(R.id.second_progress_card).setVisibility(View.GONE);
                        this.owner.owner.seriesProgressBar.setVisibility(View.GONE);
                    }
                    this.owner.owner.seriesHandler.postDelayed(this, 10L);
                    return;
                }
                return;
        }
    }
}
