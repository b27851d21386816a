package app.handlers;

import android.view.View;

import evderex.player.activity.ui.OneUIActivity;
import evderex.player.R;

/**
 * Single-phase ticker that runs a bar up to 100 at 10 ms per step. Mode 0 runs TV, 1 runs movies,
 * and any other mode runs series.
 */
public final class OneUiProgressTicker implements Runnable {
    public final OneUIActivity activity;
    public final int mode;

    @Override
    public final void run() {
        OneUIActivity oneUIActivity = this.activity;
        switch (mode) {
            case 0:
                int num = oneUIActivity.tvProgress;
                // The loop ends at 100. Starting from 0 that takes 100 ticks, about one second.
                if (num < 100) {
                    int num2 = num + 1;
                    oneUIActivity.tvProgress = num2;
                    oneUIActivity.tvProgressBar.setProgress(num2);
                    // The indicators are hidden at 99, the tick before the last one.
                    if (oneUIActivity.tvProgress == 99) {
                        oneUIActivity.findViewById(R.id.update_live_icon).setVisibility(View.GONE);
                        oneUIActivity.findViewById(R.id.update_live_frame).setVisibility(View.GONE);
                        oneUIActivity.findViewById(R.id.update_live_dim).setVisibility(View.GONE);
                        oneUIActivity.findViewById(R.id.update_progress_live).setVisibility(View.GONE);
                        oneUIActivity.tvProgressBar.setVisibility(View.GONE);
                    }
                    // The date is saved and the status refreshed on every tick, so a run from 0
                    // calls saveDate 100 times.
                    oneUIActivity.accountStore.saveDate("date_tv");
                    oneUIActivity.updateDateStatus(oneUIActivity.accountStore.getDate("date_tv").isEmpty(), "date_tv", false);
                    // Reposts itself. Within this class, only the limit of 100 ends the loop.
                    oneUIActivity.tvHandler.postDelayed(this, 10);
                    return;
                }
                return;
            case 1:
                int num3 = oneUIActivity.moviesProgress;
                if (num3 < 100) {
                    int num4 = num3 + 1;
                    oneUIActivity.moviesProgress = num4;
                    oneUIActivity.moviesProgressBar.setProgress(num4);
                    if (oneUIActivity.moviesProgress == 99) {
                        oneUIActivity.findViewById(R.id.update_movies).setVisibility(View.GONE);
                        oneUIActivity.moviesProgressBar.setVisibility(View.GONE);
                    }
                    // Same per-tick save for movies, at most 100 calls per run.
                    oneUIActivity.accountStore.saveDate("date_movies");
                    oneUIActivity.updateDateStatus(oneUIActivity.accountStore.getDate("date_movies").isEmpty(), "date_movies", false);
                    oneUIActivity.moviesHandler.postDelayed(this, 10);
                    return;
                }
                return;
            default:
                int num5 = oneUIActivity.seriesProgress;
                if (num5 < 100) {
                    int num6 = num5 + 1;
                    oneUIActivity.seriesProgress = num6;
                    oneUIActivity.seriesProgressBar.setProgress(num6);
                    if (oneUIActivity.seriesProgress == 99) {
                        oneUIActivity.findViewById(R.id.update_series).setVisibility(View.GONE);
                        oneUIActivity.seriesProgressBar.setVisibility(View.GONE);
                    }
                    // Same per-tick save for series, at most 100 calls per run.
                    oneUIActivity.accountStore.saveDate("date_series");
                    oneUIActivity.updateDateStatus(oneUIActivity.accountStore.getDate("date_series").isEmpty(), "date_series", false);
                    oneUIActivity.seriesHandler.postDelayed(this, 10);
                    return;
                }
                return;
        }
    }

    public OneUiProgressTicker(OneUIActivity oneUIActivity, int mode) {
        this.mode = mode;
        this.activity = oneUIActivity;
    }
}
