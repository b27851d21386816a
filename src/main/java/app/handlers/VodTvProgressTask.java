/*
 * Animates the TV progress bar of the VUIActivity behind a VodDateCallback, reposting itself on
 * the TV handler. Mode 0 climbs to 50 at 20 ms a step; any other mode climbs to 100 at 10 ms a
 * step and hides the TV views and the bar at 99.
 */
package app.handlers;

import android.view.View;

import evderex.player.R;

public final class VodTvProgressTask
        implements Runnable {

    public final int mode;
    public final VodDateCallback owner;

    public VodTvProgressTask(VodDateCallback callbacks, int mode) {
        this.mode = mode;
        this.owner = callbacks;

    }


    @Override
    public void run() {

        switch (mode) {
            case 0:
                // Advances to half while the request is running
                VodDateCallback owner = this.owner;
                // Starting from 0, this takes 50 ticks of 20 ms, about one second, before it
                // stops.
                if (owner.activity.tvProgress < 50) {
                    int firstPhaseProgress = ++owner.activity.tvProgress;
                    owner.activity.tvProgressBar.setProgress(firstPhaseProgress);

                    owner.activity.tvHandler.postDelayed(this, 20);
                }
                return;
            default:
                // Completes the bar and hides it once done
                VodDateCallback callbacks = this.owner;
                if (callbacks.activity.tvProgress < 100) {
                    int tvProgress = ++callbacks.activity.tvProgress;

                    callbacks.activity.tvProgressBar.setProgress(tvProgress);

                    // Hides the same four views that VodDateCallback.showLoading revealed; the bar
                    // is hidden with them.
                    if (callbacks.activity.tvProgress == 99) {
                        callbacks.activity.findViewById(R.id.container).setVisibility(View.GONE);
                        callbacks.activity.findViewById(R.id.service_icon).setVisibility(View.GONE);
                        callbacks.activity.findViewById(R.id.container_service).setVisibility(View.GONE);
                        callbacks.activity.findViewById(R.id.badge).setVisibility(View.GONE);

                        callbacks.activity.tvProgressBar.setVisibility(View.GONE);
                    }
                    // After 99, one more tick sets 100 and the following run stops posting; from
                    // 50 that is about half a second.
                    callbacks.activity.tvHandler.postDelayed(this, 10);
                }
                return;
        }
    }
}
