/*
 * Runs VUIActivity's movie refresh around a background load and stores a successful login.
 * showLoading opens the progress dialog, shows the movie container and bar, and posts a
 * VodMovieProgressTask with mode 0. handleResult later dismisses the dialog and, on success, posts
 * one with mode 1, stamps "date_movies" and shows a toast. The methods share the activity's
 * progressDialog, movieHandler, movieProgress, movieProgressBar and accountStore, and all but
 * showLoading check isFinishing.
 */
package app.handlers;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import evderex.player.R;
import evderex.player.activity.ui.VUIActivity;
import app.listeners.DateCheckListener;
import app.listeners.ProgressListener;
import account.AccountStore;
import toast.ToastUtils;

/**
 * Callbacks for refreshing the movie data of VUIActivity.
 */
public final class VUIDateCallbacks implements ProgressListener, DateCheckListener {

    public final int mode;
    public final VUIActivity activity;

    public VUIDateCallbacks(VUIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void handleResult(String result, String message) {
        final VUIActivity vui = activity;
        vui.progressDialog.dismiss();
        if (!vui.isFinishing()) {
            if (result.equals("1")) {
                vui.movieHandler.postDelayed(new VodMovieProgressTask(this, 1), 10);

                // The movie date is stamped only on success, and updateDateView receives false
                // here but true on the failure path.
                vui.accountStore.setDate("date_movies");
                vui.updateDateView(vui.accountStore.getString("date_movies").isEmpty(), "date_movies", false);
                Toast.makeText(vui, vui.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
            } else {
                // On failure the stored movie date is removed and the bar is hidden right away, so
                // the label is redrawn against an empty key.
                vui.accountStore.clearDate("date_movies");
                vui.updateDateView(vui.accountStore.getString("date_movies").isEmpty(), "date_movies", true);
                vui.movieProgressBar.setVisibility(View.GONE);
                if (result.equals("3")) {
                    ToastUtils.show(vui, message, 0);
                } else {
                    Toast.makeText(vui, vui.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onLoginResult(String status, String userName, String password,
                               String message, int auth, String accountStatus,
                               String expDate, String isTrial, String activeConnections,
                               String createdAt, String maxConnections, String outputFormats,
                               boolean secure, String serverUrl, int port,
                               String httpsPort, String protocol, String rtmpPort,
                               String timezone, String timestampNow, int serverTime,
                               String timeNow, String panel) {
        final VUIActivity vui = activity;
        if (!vui.isFinishing() && status.equals("1")) {
            // Details are stored and islogged is set only for an accepted login ("1") while the
            // activity is not finishing. The flag is written after the details.
            vui.accountStore.setLoginDetails(userName, password, message, auth, accountStatus, expDate,
                    isTrial, activeConnections, createdAt, maxConnections, secure, serverUrl, port, httpsPort, protocol,
                    rtmpPort, timezone, timestampNow, serverTime, timeNow, panel);
            AccountStore accountStore = vui.accountStore;
            SharedPreferences.Editor editor = accountStore.editor;
            editor.putBoolean("islogged", true);
            editor.apply();
        }
    }

    private void clearState() {}

    @Override
    public final void showLoading() {
        // Mode 0 does nothing. Any other mode shows the dialog, makes the movie section visible
        // and resets progress to 0, because the timers only count up. It then starts the first
        // stage after 20 ms.
        switch (mode) {
            case 0:
                break;
            default: {
                final VUIActivity vui = activity;
                vui.progressDialog.show();
                vui.findViewById(R.id.container_movie).setVisibility(View.VISIBLE);
                vui.movieProgressBar.setVisibility(View.VISIBLE);
                vui.movieProgress = 0;
                vui.movieProgressBar.setProgress(0);
                vui.movieHandler.postDelayed(new VodMovieProgressTask(this, 0), 20);
                break;
            }
        }
    }
}
