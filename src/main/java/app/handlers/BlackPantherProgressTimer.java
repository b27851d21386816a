/*
 * Animates the movie progress bar of the BlackPantherActivity reached through a BlackPantherHost,
 * re-posting itself on that activity's movieHandler after each step. Mode 0 advances movieProgress
 * by 1 every 20 ms up to 50. Any other mode advances it every 10 ms up to 100, and hides the
 * bottom splash layout and the bar when it reaches 99.
 */
package app.handlers;

import evderex.player.R;
import evderex.player.activity.ui.BlackPantherActivity;
import android.view.View;

public final class BlackPantherProgressTimer implements Runnable {
    public final int mode;
    public final BlackPantherHost host;

    public BlackPantherProgressTimer(BlackPantherHost host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int currentMode = this.mode;
        if (currentMode != 0) {
            BlackPantherHost blackPantherHost = this.host;
            int progress = blackPantherHost.activity.movieProgress;
            // The chain ends on the run that finds movieProgress at 100. Starting at 50, mode 1
            // makes 50 steps, roughly 500 ms plus handler delay.
            if (progress < 100) {
                BlackPantherActivity blackPantherActivity = blackPantherHost.activity;
                int next = progress + 1;
                blackPantherActivity.movieProgress = next;
                blackPantherActivity.movieProgressBar.setProgress(next);
                BlackPantherActivity currentActivity = blackPantherHost.activity;
                if (currentActivity.movieProgress == 99) {
                    currentActivity.findViewById(R.id.lyt_one_splash_botm).setVisibility(View.GONE);
                    blackPantherHost.activity.movieProgressBar.setVisibility(View.GONE);
                }
                blackPantherHost.activity.movieHandler.postDelayed(this, 10);
                return;
            }
            return;
        }
        BlackPantherHost blackPantherHost = this.host;
        int progress = blackPantherHost.activity.movieProgress;
        // Mode 0 hides nothing, so the bar stays visible at 50.
        if (progress < 50) {
            BlackPantherActivity blackPantherActivity = blackPantherHost.activity;
            int next = progress + 1;
            blackPantherActivity.movieProgress = next;
            blackPantherActivity.movieProgressBar.setProgress(next);
            blackPantherHost.activity.movieHandler.postDelayed(this, 20);
        }
    }
}
