/*
 * Listener for the account checks behind the live TV and movies sections of the movie screen, plus
 * a login-result handler. Mode 0 handles live TV and any other mode handles movies, except that
 * showLoading does nothing in mode 1. showLoading shows the loading dialog, resets the section's
 * counter and bar, and starts the half-fill ticker. handleResult then stores or clears the
 * section's check date and, on success, starts the finishing ticker. onLoginResult stores the
 * returned account details and marks the account as logged in.
 */
package app.handlers;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import account.AccountStore;
import app.listeners.DateCheckListener;
import app.listeners.ProgressListener;
import toast.ToastUtils;
import evderex.player.activity.ui.MovieUIActivity;
import evderex.player.R;

public final class TvDateCheckCallback implements DateCheckListener, ProgressListener {
    public final MovieUIActivity activity;
    /**
     * Selects the section: 0 is live TV. In handleResult every other value is movies, while
     * showLoading treats 1 as a no-op and the rest as movies.
     */
    public final int mode;

    private void resetPending() {
    }

    @Override
    public final void handleResult(String status, String message) {
        String resultStatus = status;
        String resultMessage = message;
        MovieUIActivity movieUIActivity = this.activity;
        switch (mode) {
            case 0:
                // The dialog is dismissed before the finishing check, so it always closes.
                movieUIActivity.loadingDialog.dismiss();
                if (!movieUIActivity.isFinishing()) {
                    if (resultStatus.equals("1")) {
                        // Redraws the bar from the shared counter before the finishing ticker
                        // continues from that value.
                        movieUIActivity.tvProgressBar.setProgress(movieUIActivity.tvProgress);
                        movieUIActivity.tvHandler.postDelayed(new TvProgressTicker(this, 1), 10L);
                        movieUIActivity.accountStore.saveDate("date_tv");
                        movieUIActivity.updateDateStatus(movieUIActivity.accountStore.getDate("date_tv").isEmpty(), "date_tv", false);
                        Toast.makeText(movieUIActivity, movieUIActivity.getString(R.string.active_account), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Any status other than "1" clears the date and passes true to
                    // updateDateStatus; the success path passes false.
                    movieUIActivity.accountStore.clearDate("date_tv");
                    movieUIActivity.updateDateStatus(movieUIActivity.accountStore.getDate("date_tv").isEmpty(), "date_tv", true);
                    movieUIActivity.tvProgressBar.setVisibility(View.GONE);
                    // Status "3" carries its own text in the message; all other failures show the
                    // generic inactive-account string.
                    if (resultStatus.equals("3")) {
                        ToastUtils.show(movieUIActivity, resultMessage, Toast.LENGTH_SHORT);
                        return;
                    } else {
                        Toast.makeText(movieUIActivity, movieUIActivity.getString(R.string.inactive_account), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
            default:
                movieUIActivity.loadingDialog.dismiss();
                if (!movieUIActivity.isFinishing()) {
                    // The movies success path mirrors the live TV branch but does not redraw the
                    // bar first.
                    if (resultStatus.equals("1")) {
                        movieUIActivity.moviesHandler.postDelayed(new MoviesProgressTicker(this, 1), 10L);
                        movieUIActivity.accountStore.saveDate("date_movies");
                        movieUIActivity.updateDateStatus(movieUIActivity.accountStore.getDate("date_movies").isEmpty(), "date_movies", false);
                        Toast.makeText(movieUIActivity, movieUIActivity.getString(R.string.active_account), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    movieUIActivity.accountStore.clearDate("date_movies");
                    movieUIActivity.updateDateStatus(movieUIActivity.accountStore.getDate("date_movies").isEmpty(), "date_movies", true);
                    movieUIActivity.moviesProgressBar.setVisibility(View.GONE);
                    if (resultStatus.equals("3")) {
                        ToastUtils.show(movieUIActivity, resultMessage, Toast.LENGTH_SHORT);
                        return;
                    } else {
                        Toast.makeText(movieUIActivity, movieUIActivity.getString(R.string.inactive_account), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                return;
        }
    }

    @Override
    public final void showLoading() {
        MovieUIActivity movieUIActivity = this.activity;
        switch (mode) {
            case 0:
                movieUIActivity.loadingDialog.show();
                // All four live TV indicator views are shown here and hidden again by
                // TvProgressTicker at 99.
                movieUIActivity.findViewById(R.id.update_live_icon).setVisibility(View.VISIBLE);
                movieUIActivity.findViewById(R.id.update_live_frame).setVisibility(View.VISIBLE);
                movieUIActivity.findViewById(R.id.update_live_dim).setVisibility(View.VISIBLE);
                movieUIActivity.findViewById(R.id.update_progress_live).setVisibility(View.VISIBLE);
                movieUIActivity.tvProgressBar.setVisibility(View.VISIBLE);
                // Counter and bar restart at 0, so the first-phase ticker counts up to 50 from a
                // known start.
                movieUIActivity.tvProgress = 0;
                movieUIActivity.tvProgressBar.setProgress(0);
                movieUIActivity.tvHandler.postDelayed(new TvProgressTicker(this, 0), 20L);
                return;
            case 1:
                // In mode 1 neither the dialog nor any indicator is shown, and no ticker starts.
                return;
            default:
                movieUIActivity.loadingDialog.show();
                movieUIActivity.findViewById(R.id.update_movies).setVisibility(View.VISIBLE);
                movieUIActivity.moviesProgressBar.setVisibility(View.VISIBLE);
                movieUIActivity.moviesProgress = 0;
                movieUIActivity.moviesProgressBar.setProgress(0);
                movieUIActivity.moviesHandler.postDelayed(new MoviesProgressTicker(this, 0), 20L);
                return;
        }
    }

    @Override
    public void onLoginResult(String status, String userName, String password,
                             String message, int auth, String accountStatus,
                             String expDate, String isTrial, String activeConnections, String createdAt,
                             String maxConnections, String outputFormats, boolean secure,
                             String serverUrl, int port, String httpsPort,
                             String protocol, String rtmpPort, String timezone,
                             String timestampNow, int serverTime, String timeNow, String panel) {
        MovieUIActivity activity = this.activity;
        // Nothing is stored when the activity is finishing or the status is anything but "1".
        if (!activity.isFinishing() && status.equals("1")) {
            activity.accountStore.saveLogin(userName, password, message, auth, accountStatus, expDate,
                    isTrial, activeConnections, createdAt, maxConnections, secure, serverUrl,
                    port, httpsPort, protocol, rtmpPort, timezone,
                    timestampNow, serverTime, timeNow, panel);
            // Mark the account as logged in
            AccountStore store = activity.accountStore;
            // The islogged flag goes through the store's own editor after saveLogin; apply sets it
            // in memory at once and writes it to disk in the background.
            SharedPreferences.Editor editor = store.editor;
            editor.putBoolean("islogged", true);
            editor.apply();
        }
    }

    public TvDateCheckCallback(MovieUIActivity movieUIActivity, int mode) {
        this.mode = mode;
        this.activity = movieUIActivity;
    }
}
