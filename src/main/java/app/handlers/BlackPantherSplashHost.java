/*
 * Progress listener for the live TV panel load on the BlackPanther home, always under the fixed
 * key "date_tv". showLoading opens the dialog and every part of the live splash, then starts
 * BlackPantherSplashTimer kind 0 on liveHandler. handleResult closes the dialog and either posts
 * kind 1 and stamps the date, or clears the date and hides the splash. The bar's state,
 * liveProgress and liveProgressBar, lives on the activity and is shared with the timer, which
 * receives this host.
 */
package app.handlers;

import android.view.View;
import android.widget.Toast;

import app.listeners.DateCheckListener;
import evderex.player.R;
import evderex.player.activity.ui.BlackPantherActivity;
import toast.ToastUtils;

/**
 * Live TV update on the BlackPanther home: while the panel load runs, the live splash and its bar
 * show and BlackPantherSplashTimer fills the bar to half; on success the timer runs it to the end
 * and hides the splash, and the load date is stamped under "date_tv".
 */
public final class BlackPantherSplashHost implements DateCheckListener {
    public final BlackPantherActivity activity;

    public BlackPantherSplashHost(BlackPantherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showLoading() {
        activity.loadingDialog.show();
        // All four splash parts are made visible; on failure only the outer container and the bar
        // are hidden again.
        activity.findViewById(R.id.lyt_one_splash).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.lnr_splash_botm_black).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.lnr_splash_top_black).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.txt_splash_one).setVisibility(View.VISIBLE);
        activity.liveProgressBar.setVisibility(View.VISIBLE);
        // The timer only counts up, so each load starts from an empty bar.
        activity.liveProgress = 0;
        activity.liveProgressBar.setProgress(0);
        // The first tick comes 20 ms later.
        activity.liveHandler.postDelayed(new BlackPantherSplashTimer(this, 0), 20);
    }

    @Override
    public void handleResult(String status, String message) {
        // Dismissed before the finishing check, so the dialog closes even when the screen is going
        // away.
        activity.loadingDialog.dismiss();
        if (activity.isFinishing()) {
            return;
        }
        if (status.equals("1")) {
            // Kind 1 is posted after 10 ms to finish the bar and hide the splash.
            activity.liveHandler.postDelayed(new BlackPantherSplashTimer(this, 1), 10);
            // Stamped first, so the read-back on the next line is not empty and updateDateStatus
            // gets false, false.
            activity.accountStore.saveDate("date_tv");
            activity.updateDateStatus(activity.accountStore.getCachedDate("date_tv").isEmpty(), "date_tv", false);
            Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
        } else {
            // Cleared first, so the read-back normally gives true, passed along with true as the
            // failure flag.
            activity.accountStore.clearCachedDate("date_tv");
            activity.updateDateStatus(activity.accountStore.getCachedDate("date_tv").isEmpty(), "date_tv", true);
            // Hiding the outer container also hides the inner splash parts that showLoading made
            // visible.
            activity.findViewById(R.id.lyt_one_splash).setVisibility(View.GONE);
            activity.liveProgressBar.setVisibility(View.GONE);
            // Status "3" shows the panel's own text; every other failure shows the generic string.
            if (status.equals("3")) {
                ToastUtils.show(activity, message, Toast.LENGTH_SHORT);
            } else {
                Toast.makeText(activity, activity.getString(R.string.data_update_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
