/*
 * Progress listener for one panel load on the BlackPanther home, tied to the date key given at
 * construction. showLoading resets the movie bar and starts BlackPantherProgressTimer kind 0.
 * handleResult closes the dialog; on "1" it posts kind 1, stamps the date and refreshes the date
 * status, and otherwise it clears the date and hides the bottom splash. The bar's state is the
 * activity's movieProgress field and movieHandler, shared with the timer, which receives this
 * host.
 */
package app.handlers;

import android.view.View;
import android.widget.Toast;

import app.listeners.DateCheckListener;
import evderex.player.R;
import evderex.player.activity.ui.BlackPantherActivity;
import toast.ToastUtils;

/**
 * Movies or series update on the BlackPanther home (key "date_movies" or "date_series"): both
 * use the bottom splash bar. While the panel load runs, BlackPantherProgressTimer fills it to
 * half; on success it runs to the end and the bottom splash hides, and the load date is stamped.
 */
public final class BlackPantherHost implements DateCheckListener {
    public final BlackPantherActivity activity;
    /** "date_movies" or "date_series". */
    public final String key;

    public BlackPantherHost(BlackPantherActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void showLoading() {
        activity.loadingDialog.show();
        activity.findViewById(R.id.lyt_one_splash_botm).setVisibility(View.VISIBLE);
        activity.movieProgressBar.setVisibility(View.VISIBLE);
        // The field and the bar are both zeroed, so they agree before the first tick.
        activity.movieProgress = 0;
        activity.movieProgressBar.setProgress(0);
        // The first tick comes 20 ms later on the movie handler.
        activity.movieHandler.postDelayed(new BlackPantherProgressTimer(this, 0), 20);
    }

    @Override
    public void handleResult(String status, String message) {
        activity.loadingDialog.dismiss();
        // The dialog is dismissed before this check, so it closes even when the screen is going
        // away.
        if (activity.isFinishing()) {
            return;
        }
        if (status.equals("1")) {
            // Kind 1 is posted after 10 ms to run the bar on to the end.
            activity.movieHandler.postDelayed(new BlackPantherProgressTimer(this, 1), 10);
            // The date is saved, then read back: after a successful save the cached date is not
            // empty, so updateDateStatus gets false first and false as the failure flag.
            activity.accountStore.saveDate(key);
            activity.updateDateStatus(activity.accountStore.getCachedDate(key).isEmpty(), key, false);
            Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
        } else {
            // On failure the date is cleared first, so the read-back normally gives true, passed
            // along with true as the failure flag.
            activity.accountStore.clearCachedDate(key);
            activity.updateDateStatus(activity.accountStore.getCachedDate(key).isEmpty(), key, true);
            activity.findViewById(R.id.lyt_one_splash_botm).setVisibility(View.GONE);
            activity.movieProgressBar.setVisibility(View.GONE);
            // Status "3" carries the panel's own text; every other failure shows the generic
            // string.
            if (status.equals("3")) {
                ToastUtils.show(activity, message, Toast.LENGTH_SHORT);
            } else {
                Toast.makeText(activity, activity.getString(R.string.data_update_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
