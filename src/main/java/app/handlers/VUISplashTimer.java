/*
 * Animates VUIActivity's series progress bar through the activity held by a VodDateCallback,
 * re-posting itself on seriesHandler. Mode 0 adds 1 to seriesProgress every 20 ms until it reaches
 * 50 and hides nothing. Any other mode adds 1 every 10 ms until 100.
 */
package app.handlers;

import evderex.player.R;
import evderex.player.activity.ui.VUIActivity;
import android.view.View;

public final class VUISplashTimer implements Runnable {
    public final int mode;
    public final VodDateCallback host;

    public VUISplashTimer(VodDateCallback host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int currentMode = this.mode;
        if (currentMode != 0) {
            VodDateCallback vodDateCallback = this.host;
            int progress = vodDateCallback.activity.seriesProgress;
            // seriesProgress is shared with the activity and only raised here. From 50, a non-zero
            // mode takes 50 steps, about 500 ms plus handler delay, and a run that finds 100 posts
            // nothing further.
            if (progress < 100) {
                VUIActivity vuiActivity = vodDateCallback.activity;
                int next = progress + 1;
                vuiActivity.seriesProgress = next;
                vuiActivity.seriesProgressBar.setProgress(next);
                VUIActivity currentActivity = vodDateCallback.activity;
                // At 99 the series section and the bar are hidden (8 is View.GONE). The tick to
                // 100 is the last one.
                if (currentActivity.seriesProgress == 99) {
                    currentActivity.findViewById(R.id.container_series).setVisibility(View.GONE);
                    vodDateCallback.activity.seriesProgressBar.setVisibility(View.GONE);
                }
                vodDateCallback.activity.seriesHandler.postDelayed(this, 10);
                return;
            }
            return;
        }
        VodDateCallback vodDateCallback = this.host;
        int progress = vodDateCallback.activity.seriesProgress;
        // Mode 0 ends at 50 with the bar still visible.
        if (progress < 50) {
            VUIActivity vuiActivity = vodDateCallback.activity;
            int next = progress + 1;
            vuiActivity.seriesProgress = next;
            vuiActivity.seriesProgressBar.setProgress(next);
            vodDateCallback.activity.seriesHandler.postDelayed(this, 20);
        }
    }
}
