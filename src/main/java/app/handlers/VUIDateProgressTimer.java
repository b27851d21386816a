/*
 * Advances one of VUIActivity's progress bars and records that section's refresh date at each
 * step. Mode 0 drives liveProgress on liveHandler with "date_tv", mode 1 drives movieProgress on
 * movieHandler with "date_movies", and every other mode drives seriesProgress on seriesHandler
 * with "date_series". A run adds 1 while the counter is under 100, hides the section at 99, calls
 * setDate and updateDateView, and re-posts itself 10 ms later.
 */
package app.handlers;

import evderex.player.R;
import evderex.player.activity.ui.VUIActivity;
import account.AccountStore;
import android.view.View;

public final class VUIDateProgressTimer implements Runnable {
    public final int mode;
    public final VUIActivity activity;

    public VUIDateProgressTimer(VUIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int currentMode = this.mode;
        if (currentMode == 0) {
            VUIActivity vuiActivity = this.activity;
            int progress = vuiActivity.liveProgress;
            // The counter lives on the activity and only grows here, so this check is the only
            // stop. From 0 there are 100 steps, and the run that sees 100 posts nothing. A timer
            // started when the counter is already 100 ends at once.
            if (progress < 100) {
                int next = progress + 1;
                vuiActivity.liveProgress = next;
                vuiActivity.liveProgressBar.setProgress(next);
                if (vuiActivity.liveProgress == 99) {
                    vuiActivity.findViewById(R.id.lyt_one_splash).setVisibility(View.GONE);
                    vuiActivity.findViewById(R.id.lnr_splash_botm_black).setVisibility(View.GONE);
                    vuiActivity.findViewById(R.id.lnr_splash_top_black).setVisibility(View.GONE);
                    vuiActivity.findViewById(R.id.txt_splash_one).setVisibility(View.GONE);
                    vuiActivity.liveProgressBar.setVisibility(View.GONE);
                }
                AccountStore accountStore = vuiActivity.accountStore;
                // The date is rewritten on every step, leaving the time of the last step stored.
                // updateDateView is passed whether "date_tv" is empty after that write.
                accountStore.setDate("date_tv");
                vuiActivity.updateDateView(accountStore.getString("date_tv").isEmpty(), "date_tv", false);
                vuiActivity.liveHandler.postDelayed(this, 10);
            }
        } else if (currentMode != 1) {
            VUIActivity vuiActivity = this.activity;
            int progress = vuiActivity.seriesProgress;
            if (progress < 100) {
                int next = progress + 1;
                vuiActivity.seriesProgress = next;
                vuiActivity.seriesProgressBar.setProgress(next);
                if (vuiActivity.seriesProgress == 99) {
                    vuiActivity.findViewById(R.id.lyt_one_progress).setVisibility(View.GONE);
                    vuiActivity.seriesProgressBar.setVisibility(View.GONE);
                }
                AccountStore accountStore = vuiActivity.accountStore;
                accountStore.setDate("date_series");
                vuiActivity.updateDateView(accountStore.getString("date_series").isEmpty(), "date_series", false);
                vuiActivity.seriesHandler.postDelayed(this, 10);
            }
        } else {
            VUIActivity vuiActivity = this.activity;
            int progress = vuiActivity.movieProgress;
            if (progress < 100) {
                int next = progress + 1;
                vuiActivity.movieProgress = next;
                vuiActivity.movieProgressBar.setProgress(next);
                if (vuiActivity.movieProgress == 99) {
                    vuiActivity.findViewById(R.id.lyt_one_splash_botm).setVisibility(View.GONE);
                    vuiActivity.movieProgressBar.setVisibility(View.GONE);
                }
                AccountStore accountStore = vuiActivity.accountStore;
                accountStore.setDate("date_movies");
                vuiActivity.updateDateView(accountStore.getString("date_movies").isEmpty(), "date_movies", false);
                vuiActivity.movieHandler.postDelayed(this, 10);
            }
        }
    }
}
