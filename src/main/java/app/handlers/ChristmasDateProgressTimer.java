/*
 * Steps one of ChristmasUIActivity's three progress bars and stamps that section's refresh date on
 * each step. Mode 0 uses liveProgress, liveHandler and "date_tv". Mode 1 uses movieProgress,
 * movieHandler and "date_movies". Any other mode uses seriesProgress, seriesHandler and
 * "date_series". Each run adds 1 while the counter is under 100, hides the section's views at 99,
 * writes the date with AccountStore.setDate, redraws the label through updateDateView and posts
 * itself again after 10 ms.
 */
package app.handlers;

import evderex.player.R;
import evderex.player.activity.ui.ChristmasUIActivity;
import account.AccountStore;
import android.view.View;

public final class ChristmasDateProgressTimer implements Runnable {
    public final int mode;
    public final ChristmasUIActivity activity;

    public ChristmasDateProgressTimer(ChristmasUIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int currentMode = this.mode;
        if (currentMode == 0) {
            ChristmasUIActivity christmasUIActivity = this.activity;
            int progress = christmasUIActivity.liveProgress;
            // Starting from 0, the counter is raised 100 times about 10 ms apart. The run that
            // then finds 100 returns without posting, which is what ends the chain.
            if (progress < 100) {
                int next = progress + 1;
                christmasUIActivity.liveProgress = next;
                christmasUIActivity.liveProgressBar.setProgress(next);
                if (christmasUIActivity.liveProgress == 99) {
                    christmasUIActivity.findViewById(R.id.lyt_one_splash).setVisibility(View.GONE);
                    christmasUIActivity.findViewById(R.id.lnr_splash_botm_black).setVisibility(View.GONE);
                    christmasUIActivity.findViewById(R.id.lnr_splash_top_black).setVisibility(View.GONE);
                    christmasUIActivity.findViewById(R.id.txt_splash_one).setVisibility(View.GONE);
                    christmasUIActivity.liveProgressBar.setVisibility(View.GONE);
                }
                AccountStore accountStore = christmasUIActivity.accountStore;
                // setDate runs on every step, so the stored date ends at the time of the last
                // step. updateDateView is told whether the key is still empty after that write and
                // gets false as its last argument, whereas VUIDateCallbacks passes true after a
                // failed load.
                accountStore.setDate("date_tv");
                christmasUIActivity.updateDateView(accountStore.getString("date_tv").isEmpty(), "date_tv", false);
                christmasUIActivity.liveHandler.postDelayed(this, 10);
            }
        } else if (currentMode != 1) {
            ChristmasUIActivity christmasUIActivity = this.activity;
            int progress = christmasUIActivity.seriesProgress;
            if (progress < 100) {
                int next = progress + 1;
                christmasUIActivity.seriesProgress = next;
                christmasUIActivity.seriesProgressBar.setProgress(next);
                if (christmasUIActivity.seriesProgress == 99) {
                    christmasUIActivity.findViewById(R.id.lyt_one_progress).setVisibility(View.GONE);
                    christmasUIActivity.seriesProgressBar.setVisibility(View.GONE);
                }
                AccountStore accountStore = christmasUIActivity.accountStore;
                accountStore.setDate("date_series");
                christmasUIActivity.updateDateView(accountStore.getString("date_series").isEmpty(), "date_series", false);
                christmasUIActivity.seriesHandler.postDelayed(this, 10);
            }
        } else {
            ChristmasUIActivity christmasUIActivity = this.activity;
            int progress = christmasUIActivity.movieProgress;
            if (progress < 100) {
                int next = progress + 1;
                christmasUIActivity.movieProgress = next;
                christmasUIActivity.movieProgressBar.setProgress(next);
                if (christmasUIActivity.movieProgress == 99) {
                    christmasUIActivity.findViewById(R.id.lyt_one_splash_botm).setVisibility(View.GONE);
                    christmasUIActivity.movieProgressBar.setVisibility(View.GONE);
                }
                AccountStore accountStore = christmasUIActivity.accountStore;
                accountStore.setDate("date_movies");
                christmasUIActivity.updateDateView(accountStore.getString("date_movies").isEmpty(), "date_movies", false);
                christmasUIActivity.movieHandler.postDelayed(this, 10);
            }
        }
    }
}
