package app.handlers;

import evderex.player.R;
import evderex.player.activity.ui.GlossyActivity;

/**
 * Same stepping as the series ticker, but on extraHandler and extraProgress. extraProgress must be
 * reset before mode 0 is posted.
 */
public final class SecondProgressTicker implements Runnable {
    public final int mode;
    public final GlossyDateCallback owner;

    public SecondProgressTicker(GlossyDateCallback glossyDateCallback, int i) {
        this.mode = i;
        this.owner = glossyDateCallback;
    }

    @Override
    public final void run() {
        // Mode 0 fills the bar up to half while the check runs; any other mode fills it up and hides it.
        switch (this.mode) {
            case 0:
                GlossyActivity glossyActivity = this.owner.owner;
                int i = glossyActivity.extraProgress;
                // Mode 0 stops at 50, after 50 steps of 20 ms. It then waits for the fill mode.
                if (i < 50) {
                    int i2 = i + 1;
                    glossyActivity.extraProgress = i2;
                    glossyActivity.extraProgressBar.setProgress(i2);
                    this.owner.owner.extraHandler.postDelayed(this, 20L);
                    return;
                }
                return;
            default:
                GlossyActivity glossyActivity2 = this.owner.owner;
                int i3 = glossyActivity2.extraProgress;
                if (i3 < 100) {
                    int i4 = i3 + 1;
                    glossyActivity2.extraProgress = i4;
                    glossyActivity2.extraProgressBar.setProgress(i4);
                    // The bar is hidden at 99, one step before it reaches 100.
                    if (this.owner.owner.extraProgress == 99) {
                        this.owner.owner.findViewById(R.id.extra_progress_card).setVisibility(8);
                        this.owner.owner.extraProgressBar.setVisibility(8);
                    }
                    this.owner.owner.extraHandler.postDelayed(this, 10L);
                    return;
                }
                return;
        }
    }
}
