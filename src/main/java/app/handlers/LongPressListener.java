/*
 * Serves two roles for a section tile. As the long-click listener it decides whether to offer an
 * update, and as the SimpleCallback passed to ActivityHelper.showDialog it runs the reload once
 * the dialog is confirmed. The kind maps to the cached-date key that marks a section as loaded,
 * and to the AccountFetchTask mode and its result callback. Movies report to DashboardCallback
 * kind 1; live TV and series report to ResponseCallback kinds 0 and 1.
 */
package app.handlers;

import android.view.View;

import app.task.AccountFetchTask;
import callbacks.SimpleCallback;
import evderex.player.activity.ui.ModernDashboardActivity;
import evderex.player.util.PlayerUtils;
import helper.ActivityHelper;

/**
 * Long press on a home-screen section tile, by kind: 0 live TV, 1 movies, 2 series. A section that
 * has been loaded offers an update (ActivityHelper.showDialog); confirming reloads it with the task
 * and callback its tile uses when unloaded.
 */
public final class LongPressListener implements View.OnLongClickListener, SimpleCallback {
    public final ModernDashboardActivity activity;
    public final int kind;

    public LongPressListener(ModernDashboardActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View v) {
        ModernDashboardActivity activity = this.activity;
        // Every kind above 1 maps to series, both here and in dispatchAction.
        String dateKey = kind == 0 ? "date_tv" : kind == 1 ? "date_movies" : "date_series";
        // An unloaded section has nothing to update: the press falls through to the tile's click,
        // which loads it.
        if (activity.preferences.getCachedDate(dateKey).isEmpty()) {
            return false;
        }
        ActivityHelper.showDialog(activity, dateKey, this);
        // Returning true consumes the press, so the tile's click does not also fire.
        return true;
    }

    @Override
    public final void dispatchAction() {
        ModernDashboardActivity activity = this.activity;
        // Offline, or once the activity is closing, the confirmed reload is not started and the
        // stored section stays as it was.
        if (activity.isFinishing() || !PlayerUtils.isNetworkAvailable(activity)) {
            return;
        }
        switch (kind) {
            case 0:
                // Each case pairs a task mode with the callback that stamps the same section's
                // date: mode 0 with date_tv, mode 1 with date_movies, mode 2 with date_series.
                new AccountFetchTask(activity, new ResponseCallback(activity, 0), 0).execute(new String[0]);
                return;
            case 1:
                new AccountFetchTask(activity, new DashboardCallback(activity, 1), 1).execute(new String[0]);
                return;
            default:
                new AccountFetchTask(activity, new ResponseCallback(activity, 1), 2).execute(new String[0]);
        }
    }
}
