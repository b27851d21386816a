/*
 * Routes the home screen's background task results back to the activity, with one instance per
 * kind. The start-up re-login arrives through onLoginResult, while the movies load and the
 * activation check arrive through handleResult; each task calls showLoading first. The movies
 * result goes to ResponseCallback.sectionLoaded, so all three sections finish the same way. Every
 * path that touches the screen first checks isFinishing, so a result that arrives after the
 * activity closes changes nothing.
 */
package app.handlers;

import android.content.SharedPreferences;

import app.listeners.DateCheckListener;
import app.listeners.ProgressListener;
import evderex.player.activity.ui.ModernDashboardActivity;

/**
 * Home-screen task results, by kind: 0 the start-up re-login (app.task.PlaylistLoadTask),
 * 1 the movies load (app.task.AccountFetchTask), 2 the activation check
 * (app.task.ActivationCheckTask).
 */
public final class DashboardCallback implements ProgressListener, DateCheckListener {
    public final ModernDashboardActivity activity;
    /**
     * Selects the branch in showLoading and handleResult. In handleResult every value other than 1
     * is treated as the activation check; kind 0 is only meant to reach onLoginResult.
     */
    public final int kind;

    public DashboardCallback(ModernDashboardActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void showLoading() {
        // Only the movies load shows the progress dialog; the re-login and the activation check
        // run unseen.
        if (kind == 1) {
            activity.syncManager.show();
        }
    }

    @Override
    public final void handleResult(String status, String message) {
        ModernDashboardActivity activity = this.activity;
        switch (kind) {
            case 1:
                ResponseCallback.sectionLoaded(activity, "date_movies", status, message);
                return;
            case 2:
            default:
                // Checked before opening the activation screen, so a result that arrives after the
                // activity has closed opens nothing.
                if (activity.isFinishing()) {
                    return;
                }
                // Anything but an accepted activation, an unreachable server included, locks
                // the home screen behind the activation screen.
                if (!status.equals("1")) {
                    ModernDashboardActivity.showActivation(activity, message == null ? "" : message);
                }
        }
    }

    @Override
    public final void onLoginResult(String status, String userName, String password, String message, int auth,
            String accountStatus, String expDate, String isTrial, String activeConnections, String createdAt,
            String maxConnections, String outputFormats, boolean secure, String serverUrl, int port,
            String httpsPort, String protocol, String rtmpPort, String timezone, String timestampNow,
            int serverTime, String timeNow, String panel) {
        ModernDashboardActivity activity = this.activity;
        // Only an accepted re-login refreshes the stored account; otherwise the stored values stay.
        if (activity.isFinishing() || !status.equals("1")) {
            return;
        }
        // saveLogin stores the panel's account and server values. outputFormats is the one login
        // value that is not passed on here.
        activity.preferences.saveLogin(userName, password, message, auth, accountStatus, expDate, isTrial,
                activeConnections, createdAt, maxConnections, secure, serverUrl, port, httpsPort, protocol,
                rtmpPort, timezone, timestampNow, serverTime, timeNow, panel);
        SharedPreferences.Editor editor = activity.preferences.editor;
        // Marks the account as signed in only after its values are saved. apply() updates the
        // preferences in memory at once and writes them to disk in the background.
        editor.putBoolean("islogged", true);
        editor.apply();
        // Redraws the account details from the values just stored.
        activity.showAccountInfo();
    }
}
