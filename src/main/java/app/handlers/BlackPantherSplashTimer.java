/*
 * Animates the live progress bar of the BlackPantherActivity reached through a
 * BlackPantherSplashHost, re-posting itself on liveHandler after each step. Mode 0 raises
 * liveProgress by 1 every 20 ms until it is 50. Any other mode raises it every 10 ms until 100. At
 * 99 it hides lyt_one_splash, lnr_splash_botm_black, lnr_splash_top_black, txt_splash_one and the
 * bar.
 */
package app.handlers;

import evderex.player.R;
import evderex.player.activity.ui.BlackPantherActivity;
import android.view.View;

public final class BlackPantherSplashTimer implements Runnable {
    public final int mode;
    public final BlackPantherSplashHost host;

    public BlackPantherSplashTimer(BlackPantherSplashHost host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int currentMode = this.mode;
        if (currentMode != 0) {
            BlackPantherSplashHost blackPantherSplashHost = this.host;
            int progress = blackPantherSplashHost.activity.liveProgress;
            // liveProgress lives on the activity and is only increased here. A timer started with
            // it already at 100 (or at 50 in mode 0) does nothing and posts no further run.
            if (progress < 100) {
                BlackPantherActivity blackPantherActivity = blackPantherSplashHost.activity;
                int next = progress + 1;
                blackPantherActivity.liveProgress = next;
                blackPantherActivity.liveProgressBar.setProgress(next);
                BlackPantherActivity currentActivity = blackPantherSplashHost.activity;
                // The views are hidden on the step that sets 99, one increment before the chain
                // stops, so they are already gone during the final tick.
                if (currentActivity.liveProgress == 99) {
                    currentActivity.findViewById(R.id.lyt_one_splash).setVisibility(View.GONE);
                    blackPantherSplashHost.activity.findViewById(R.id.lnr_splash_botm_black).setVisibility(View.GONE);
                    blackPantherSplashHost.activity.findViewById(R.id.lnr_splash_top_black).setVisibility(View.GONE);
                    blackPantherSplashHost.activity.findViewById(R.id.txt_splash_one).setVisibility(View.GONE);
                    blackPantherSplashHost.activity.liveProgressBar.setVisibility(View.GONE);
                }
                blackPantherSplashHost.activity.liveHandler.postDelayed(this, 10);
                return;
            }
            return;
        }
        BlackPantherSplashHost blackPantherSplashHost = this.host;
        int progress = blackPantherSplashHost.activity.liveProgress;
        if (progress < 50) {
            BlackPantherActivity blackPantherActivity = blackPantherSplashHost.activity;
            int next = progress + 1;
            blackPantherActivity.liveProgress = next;
            blackPantherActivity.liveProgressBar.setProgress(next);
            blackPantherSplashHost.activity.liveHandler.postDelayed(this, 20);
        }
    }
}
