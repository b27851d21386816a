/*
 * Two-phase animation of the live TV update bar, owned by TvDateCheckCallback in mode 0. Mode 0
 * steps tvProgress by 1 every 20 ms up to 50 while the check runs. Any other mode carries on every
 * 10 ms to 100 and, at 99, hides the bar together with the icon, frame, dim layer and progress
 * view.
 */
package app.handlers;

import evderex.player.activity.ui.MovieUIActivity;
import evderex.player.R;
import android.view.View;

public final class TvProgressTicker implements Runnable {
    public final TvDateCheckCallback owner;
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Fills the bar up to half while the check is running
                MovieUIActivity firstPhaseActivity = owner.activity;
                int num2 = firstPhaseActivity.tvProgress;
                // From 0 this is 50 runs of 20 ms, about a second, after which the bar waits at
                // half.
                if (num2 < 50) {
                    int num3 = num2 + 1;
                    firstPhaseActivity.tvProgress = num3;
                    firstPhaseActivity.tvProgressBar.setProgress(num3);
                    owner.activity.tvHandler.postDelayed(this, 20);
                    return;
                }
                return;
            default:
                // Completes the bar and hides the indicators at the end
                MovieUIActivity finishPhaseActivity = owner.activity;
                int num5 = finishPhaseActivity.tvProgress;
                // Reaching 99 hides the indicators; the run that sets 100 posts once more, and the
                // next run returns at this guard, ending the chain.
                if (num5 < 100) {
                    int num6 = num5 + 1;
                    finishPhaseActivity.tvProgress = num6;
                    finishPhaseActivity.tvProgressBar.setProgress(num6);
                    if (owner.activity.tvProgress == 99) {
                        owner.activity.findViewById(R.id.update_live_icon).setVisibility(View.GONE);
                        owner.activity.findViewById(R.id.update_live_frame).setVisibility(View.GONE);
                        owner.activity.findViewById(R.id.update_live_dim).setVisibility(View.GONE);
                        owner.activity.findViewById(R.id.update_progress_live).setVisibility(View.GONE);
                        owner.activity.tvProgressBar.setVisibility(View.GONE);
                    }
                    owner.activity.tvHandler.postDelayed(this, 10);
                    return;
                }
                return;
        }
    }

    public TvProgressTicker(TvDateCheckCallback tvDateCheckCallback, int mode) {
        this.mode = mode;
        this.owner = tvDateCheckCallback;
    }
}
