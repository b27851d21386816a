/*
 * Handles two results for the movie section of a ChristmasUIActivity. A login reply is stored in
 * the account store and flagged as logged in. A date check drives the movie progress bar together
 * with ChristmasMovieProgressTask: showLoading resets the movie counter and starts phase 0, and
 * handleResult closes the dialog and either starts phase 1 or hides the bar and reports failure.
 * handleResult ignores mode, while showLoading does nothing when mode is 0.
 */
package app.handlers;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.listeners.DateCheckListener;
import app.listeners.ProgressListener;
import toast.ToastUtils;
import evderex.player.R;
import evderex.player.activity.ui.ChristmasUIActivity;

public final class ChristmasMovieDateCallback  implements ProgressListener, DateCheckListener {

    /**
     * Activity whose account store, movie bar, counter and handler both callbacks use.
     */
    public final ChristmasUIActivity activity;
    /**
     * Read only by showLoading, where 0 turns it into a no-op.
     */
    public final int mode;
    public ChristmasMovieDateCallback(ChristmasUIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onLoginResult(
            String status,
            String userName,
            String password,
            String message,
            int auth,
            String accountStatus,
            String expDate,
            String isTrial,
            String activeConnections,
            String createdAt,
            String maxConnections,
            String outputFormats,
            boolean secure,
            String serverUrl,
            int port,
            String httpsPort, String protocol,
            String rtmpPort, String timezone,
            String timestampNow, int serverTime,
            String timeNow, String panel
    ) {
        ChristmasUIActivity activity = this.activity;
        // Nothing is stored once the activity is finishing, nor for a login that was not
        // accepted (any status but "1").
        if (activity.isFinishing() || !status.equals("1")) return;
        // The first status and the twelfth value are not stored
        activity.accountStore.saveUserInfo(
                userName,
                password,
                message,
                auth,
                accountStatus,
                expDate,
                isTrial,
                activeConnections,
                createdAt,
                maxConnections,
                secure,
                serverUrl,
                port,
                httpsPort,
                protocol,
                rtmpPort,
                timezone,
                timestampNow, serverTime,
                timeNow, panel
        );

        // The flag goes through the account store's own editor after saveUserInfo; apply writes it
        // in the background without blocking.
        SharedPreferences.Editor editor = activity.accountStore.editor;
        editor.putBoolean("islogged", true);
        editor.apply();
    }



    private void reserved() {


    }
    @Override
    public void handleResult(String status, String message) {

        ChristmasUIActivity activity = this.activity;
        // Dismissed before the finishing check, so the dialog closes even when nothing else runs.
        activity.loadingDialog.dismiss();
        if (!activity.isFinishing()) {
            // status must be non-null, since equals is called on it; "1" is success and anything
            // else is a failure.
            if (status.equals("1")) {
                // Phase 1 takes the counter from phase 0's value up to 100, hiding the movie
                // container and bar at 99.
                activity.movieHandler.postDelayed(new ChristmasMovieProgressTask(this, 1), 10);
                activity.accountStore.markLoaded("date_movies");

                // Third argument is false on success and true on failure; the first says whether
                // the store has no entries under the key.
                activity.updateDateStatus(
                        activity.accountStore.getEntries("date_movies").isEmpty(),
                        "date_movies",
                        false
                );
                Toast.makeText(activity, activity.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
            } else {
                activity.accountStore.markUnloaded("date_movies");

                activity.updateDateStatus(
                        activity.accountStore.getEntries("date_movies").isEmpty(),
                        "date_movies",
                        true
                );


                // Only the bar is hidden; the movie container shown by showLoading stays visible.
                activity.movieProgressBar.setVisibility(View.GONE);
                // Status "3" shows the message from the result instead of the generic failure
                // text.
                if (status.equals("3")) {
                    ToastUtils.show(activity, message, Toast.LENGTH_SHORT);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.data_update_failed), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    @Override
    public void showLoading() {

        switch (mode) {
            case 0:

            // Mode 0 shows no dialog and starts no progress.
            break;
            default:
                ChristmasUIActivity movieActivity = this.activity;

                movieActivity.loadingDialog.show();
                movieActivity.findViewById(R.id.container_movie).setVisibility(View.VISIBLE);
                movieActivity.movieProgressBar.setVisibility(View.VISIBLE);
                // The counter is reset to 0, so phase 0 climbs to 50 in 20 ms steps, about one
                // second.
                movieActivity.movieProgress = 0;
                movieActivity.movieProgressBar.setProgress(0);
                movieActivity.movieHandler.postDelayed(new ChristmasMovieProgressTask(this, 0), 20);
                return;
        }

    }
}
