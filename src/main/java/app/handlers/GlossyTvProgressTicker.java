/*
 * Drives tvProgressBar on the GlossyActivity reached through the RequestCallback owner, one step
 * per run, by reposting itself on tvHandler. Both modes share the activity's tvProgress counter,
 * so the finishing mode carries on from where the first one stopped. For example, from 50 it takes
 * 50 more steps of 10 ms, about half a second, to reach 100. Nothing here removes a pending post;
 * a ticker stops only when it reaches its limit.
 */
package app.handlers;

import evderex.player.R;
import evderex.player.activity.ui.GlossyActivity;
import android.view.View;

/**
 * Reposts itself on tvHandler and adds 1 to tvProgress on each run. The value stops wherever the
 * last run leaves it.
 */
public final class GlossyTvProgressTicker implements Runnable {
    /**
     * Sets the limit and the step delay: mode 0 counts up to 50 in 20 ms steps, and every other
     * mode counts up to 100 in 10 ms steps.
     */
    public final int mode;
    public final RequestCallback owner;

    public GlossyTvProgressTicker(RequestCallback requestCallback, int mode) {
        this.mode = mode;
        this.owner = requestCallback;
    }

    @Override
    public final void run() {
        // Mode 0 fills the tv bar up to half while the check runs; any other mode fills it up and hides the cards.
        switch (this.mode) {
            case 0:
                GlossyActivity firstPhaseActivity = this.owner.owner;
                int i = firstPhaseActivity.tvProgress;
                // Reaching half takes 50 steps of 20 ms, about one second. The ticker then stops
                // without reposting.
                if (i < 50) {
                    int i2 = i + 1;
                    firstPhaseActivity.tvProgress = i2;
                    firstPhaseActivity.tvProgressBar.setProgress(i2);
                    this.owner.owner.tvHandler.postDelayed(this, 20L);
                    return;
                }
                return;
            default:
                GlossyActivity finishPhaseActivity = this.owner.owner;
                int i3 = finishPhaseActivity.tvProgress;
                if (i3 < 100) {
                    int i4 = i3 + 1;
                    finishPhaseActivity.tvProgress = i4;
                    finishPhaseActivity.tvProgressBar.setProgress(i4);
                    // At 99 all four result cards and the bar are hidden. One more 10 ms step
                    // takes the value to 100, and then the ticker ends.
                    if (this.owner.owner.tvProgress == 99) {
                        this.owner.owner.findViewById(R.id.progress_card).setVisibility(View.GONE);
                        this.owner.owner.findViewById(R.id.progress_card_show).setVisibility(View.GONE);
                        this.owner.owner.findViewById(R.id.progress_card_result).setVisibility(View.GONE);
                        this.owner.owner.findViewById(R.id.progress_card_result_show).setVisibility(View.GONE);
                        this.owner.owner.tvProgressBar.setVisibility(View.GONE);
                    }
                    this.owner.owner.tvHandler.postDelayed(this, 10L);
                    return;
                }
                return;
        }
    }
}
