/*
 * Listener for the series account check on the movie screen. showLoading resets the series bar and
 * starts the first-phase ticker, which fills it to half. handleResult closes the loading dialog;
 * on status "1" it stores the check date and starts the finishing ticker, otherwise it clears the
 * date and hides the bar. Both tickers share the activity's seriesProgress and seriesHandler.
 */
package app.handlers;

import android.view.View;
import android.widget.Toast;

import app.listeners.DateCheckListener;
import toast.ToastUtils;
import evderex.player.activity.ui.MovieUIActivity;
import evderex.player.R;

public final class SeriesDateCheckCallback implements DateCheckListener {
    public final MovieUIActivity activity;

    @Override
    public final void handleResult(String status, String message) {
        MovieUIActivity activity = this.activity;
        // The dialog is dismissed before the finishing check, so it closes even if the activity is
        // going away.
        activity.loadingDialog.dismiss();
        if (!activity.isFinishing()) {
            if (status.equals("1")) {
                activity.seriesHandler.postDelayed(new SeriesProgressTicker(this, 1), 10);
                activity.accountStore.saveDate("date_series");
                activity.updateDateStatus(activity.accountStore.getDate("date_series").isEmpty(), "date_series", false);
                Toast.makeText(activity, activity.getString(R.string.active_account), Toast.LENGTH_SHORT).show();
                return;
            }
            activity.accountStore.clearDate("date_series");
            activity.updateDateStatus(activity.accountStore.getDate("date_series").isEmpty(), "date_series", true);
            activity.seriesProgressBar.setVisibility(View.GONE);
            // Status "3" shows the message carried in the result; any other non-"1" status shows
            // the generic inactive-account text.
            if (status.equals("3")) {
                ToastUtils.show(activity, message, Toast.LENGTH_SHORT);
            } else {
                Toast.makeText(activity, activity.getString(R.string.inactive_account), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void showLoading() {
        MovieUIActivity activity = this.activity;
        activity.loadingDialog.show();
        activity.findViewById(R.id.update_series).setVisibility(View.VISIBLE);
        activity.seriesProgressBar.setVisibility(View.VISIBLE);
        // The counter restarts at 0 before the ticker runs, since the ticker reads it to decide
        // when to stop.
        activity.seriesProgress = 0;
        activity.seriesProgressBar.setProgress(0);
        activity.seriesHandler.postDelayed(new SeriesProgressTicker(this, 0), 20);
    }

    public SeriesDateCheckCallback(MovieUIActivity movieUIActivity) {
        this.activity = movieUIActivity;
    }
}
