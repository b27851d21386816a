/*
 * Finishes a home-screen section load. showLoading opens the activity's shared progress dialog,
 * and handleResult maps the kind to its date key and hands over to sectionLoaded, which
 * DashboardCallback also calls for movies. The tiles read a section's cached date to tell a loaded
 * section from an unloaded one, so sectionLoaded either stamps or clears that date on every
 * result.
 */
package app.handlers;

import android.widget.Toast;

import app.listeners.DateCheckListener;
import evderex.player.R;
import evderex.player.activity.ui.ModernDashboardActivity;
import toast.ToastUtils;

/**
 * Result of a section load (app.task.AccountFetchTask) started from the home screen, by kind:
 * 0 live TV, 1 series. (The movies load reports to DashboardCallback kind 1.)
 */
public final class ResponseCallback implements DateCheckListener {
    public final ModernDashboardActivity activity;
    public final int kind;

    public ResponseCallback(ModernDashboardActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void showLoading() {
        activity.syncManager.show();
    }

    @Override
    public final void handleResult(String status, String message) {
        // Every kind other than 0 stamps date_series.
        sectionLoaded(activity, kind == 0 ? "date_tv" : "date_series", status, message);
    }

    /**
     * Common end of a home-screen section load: on "1" the section's date is stamped and the counts
     * are refreshed, so the next tile click opens the section; otherwise the date is cleared and the
     * refusal ("3", the server's text) or the failure is shown.
     */
    public static void sectionLoaded(ModernDashboardActivity activity, String dateKey, String status, String message) {
        // Dismissed before the isFinishing check, so the dialog is closed even when the activity
        // is going away.
        activity.syncManager.dismiss();
        if (activity.isFinishing()) {
            return;
        }
        if (status.equals("1")) {
            activity.preferences.saveDate(dateKey);
            activity.refreshContentCounts();
            Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
        } else {
            // With the date cleared, the tile's next click loads the section again and its long
            // press offers no update.
            activity.preferences.clearCachedDate(dateKey);
            // The null and empty checks mean a refusal with no text shows the generic failure text
            // instead of an empty toast.
            if (status.equals("3") && message != null && !message.isEmpty()) {
                ToastUtils.show(activity, message, 0);
            } else {
                Toast.makeText(activity, activity.getString(R.string.data_update_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
