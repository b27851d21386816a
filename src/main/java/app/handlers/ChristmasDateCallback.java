/*
 * Reacts to a date check for one of two sections of a ChristmasUIActivity, chosen by mode: 0
 * drives the series section, and any other value drives the TV section. showLoading opens the
 * loading dialog, reveals the section's views, resets its counter to 0 and starts a progress task
 * in phase 0. handleResult later closes the dialog and, on success, starts the same kind of task
 * in phase 1 to finish the bar; on failure it hides the bar instead. The activity's progress
 * counter and handler are shared between this callback and those tasks, so showLoading has to run
 * first to reset the counter.
 */
package app.handlers;

import android.view.View;
import android.widget.Toast;

import app.listeners.DateCheckListener;
import toast.ToastUtils;
import evderex.player.R;
import evderex.player.activity.ui.ChristmasUIActivity;

public final class ChristmasDateCallback
        implements DateCheckListener {

    /**
     * Activity whose dialog, progress bars, handlers and account store are read and changed
     * directly.
     */
    public final ChristmasUIActivity activity;

    /**
     * Selects the section: 0 for series, anything else for TV. The same value picks the branch in
     * both methods.
     */
    public final int mode;

    public ChristmasDateCallback(ChristmasUIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;

    }


    @Override
    public void handleResult(String status, String message) {

        switch (mode) {
            case 0:
                ChristmasUIActivity activity = this.activity;
                // The dialog is dismissed before the finishing check, so it closes even when the
                // rest is skipped.
                activity.loadingDialog.dismiss();
                if (activity.isFinishing()) return;

                // status must be non-null, since equals is called on it; only "1" counts as
                // success.
                if (status.equals("1")) {
                    // Phase 1 carries the counter from wherever phase 0 left it up to 100, and
                    // hides the series container and bar at 99.
                    activity.seriesHandler.postDelayed(new ChristmasSeriesProgressTask(this, 1), 10);
                    activity.accountStore.markLoaded("date_series");
                    // The third argument is false on success and true on failure; the first tells
                    // whether the store holds no entries for the key.
                    activity.updateDateStatus(
                            activity.accountStore.getEntries("date_series").isEmpty(),
                            "date_series",
                            false
                    );
                    Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                } else {
                    // Failure reverses the loaded mark that success sets for the same key.
                    activity.accountStore.markUnloaded("date_series");

                    activity.updateDateStatus(
                            activity.accountStore.getEntries("date_series").isEmpty(),
                            "date_series",
                            true
                    );


                    // Only the bar is hidden here; the series container stays visible, unlike on
                    // success, where phase 1 hides both.
                    activity.seriesProgressBar.setVisibility(View.GONE);
                    // Status "3" shows the message returned with the result; any other failure
                    // shows the generic failure text.
                    if (status.equals("3")) {
                        ToastUtils.show(activity, message, Toast.LENGTH_SHORT);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.data_update_failed), Toast.LENGTH_SHORT).show();
                    }
                }
                return;

            default:
                ChristmasUIActivity tvActivity = this.activity;



                tvActivity.loadingDialog.dismiss();
                if (tvActivity.isFinishing()) return;
                if (status.equals("1")) {
                    // The bar is synced to the counter first, so it shows phase 0's value before
                    // phase 1 counts on from it.
                    tvActivity.tvProgressBar.setProgress(tvActivity.tvProgress);
                    tvActivity.tvHandler.postDelayed(new ChristmasTvProgressTask(this, 1), 10);
                    tvActivity.accountStore.markLoaded("date_tv");
                    tvActivity.updateDateStatus(
                            tvActivity.accountStore.getEntries("date_tv").isEmpty(),
                            "date_tv",
                            false
                    );
                    Toast.makeText(tvActivity, tvActivity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
                } else {
                    tvActivity.accountStore.markUnloaded("date_tv");
                    tvActivity.updateDateStatus(
                            tvActivity.accountStore.getEntries("date_tv").isEmpty(),
                            "date_tv",
                            true
                    );
                    // Only the bar is hidden; the container, icon, service container and badge
                    // that showLoading revealed stay visible.
                    tvActivity.tvProgressBar.setVisibility(View.GONE);
                    if (status.equals("3")) {
                        ToastUtils.show(tvActivity, message, Toast.LENGTH_SHORT);
                    } else {
                        Toast.makeText(tvActivity, tvActivity.getString(R.string.data_update_failed), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
        }
    }

    @Override
    public void showLoading() {

        switch (mode) {
            case 0:
                ChristmasUIActivity seriesActivity = this.activity;
                seriesActivity.loadingDialog.show();
                seriesActivity.findViewById(R.id.container_series).setVisibility(View.VISIBLE);
                seriesActivity.seriesProgressBar.setVisibility(View.VISIBLE);
                // Resetting the counter before posting makes phase 0 count from 0 to 50 at 20 ms a
                // step, about one second.
                seriesActivity.seriesProgress = 0;
                seriesActivity.seriesProgressBar.setProgress(0);
                seriesActivity.seriesHandler.postDelayed(new ChristmasSeriesProgressTask(this, 0), 20);
                return;

            default:
                ChristmasUIActivity tvActivity = this.activity;

                tvActivity.loadingDialog.show();
                // The TV section reveals four views; ChristmasTvProgressTask hides the same four
                // at 99.
                tvActivity.findViewById(R.id.container).setVisibility(View.VISIBLE);
                tvActivity.findViewById(R.id.service_icon).setVisibility(View.VISIBLE);
                tvActivity.findViewById(R.id.container_service).setVisibility(View.VISIBLE);
                tvActivity.findViewById(R.id.badge).setVisibility(View.VISIBLE);

                tvActivity.tvProgressBar.setVisibility(View.VISIBLE);
                tvActivity.tvProgress = 0;
                tvActivity.tvProgressBar.setProgress(0);
                tvActivity.tvHandler.postDelayed(new ChristmasTvProgressTask(this, 0), 20);
                return;
        }

    }
}
