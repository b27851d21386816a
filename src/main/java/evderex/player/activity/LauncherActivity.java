/*
 * Starts the app. onCreate fixes landscape, sets up the window and runs DataTask with a dispatcher
 * of type DISPATCH_TYPE that carries this activity to the result handling. Session tells whether a
 * network connection is up. prepareLaunch and proceed share the launched flag: once either has
 * run, proceed does nothing, so the next screen opens at most once, whether it comes from the
 * delayed launch or from a dialog confirm.
 */
package evderex.player.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import app.task.DataTask;

import evderex.player.R;
import evderex.player.dispatch.TaskDispatcher;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

/**
 * The screen the app starts at. It shows a spinner while DataTask mode 1 runs the periodic
 * catalogue refresh, then moves on through PlayerUtils.startLauncher after launchDelay, or to
 * PlayerUtils.openFallback when the session is not active.
 */
public class LauncherActivity extends AppCompatActivity {

    // TaskDispatcher type of the launcher role: the dispatcher only carries this activity as its
    // target to DataTask and UiTaskRunnable case 0.
    public static final int DISPATCH_TYPE = 30;

    // Milliseconds the launcher stays up after the refresh before the next screen opens.
    public long launchDelay = 1000;
    public View loadingView;
    public Session session;
    // Set once the next screen has been asked for, so a dialog confirm cannot open it twice.
    public boolean launched = false;

    /**
     * The launch may go on only while the device has a connection; without one the fallback
     * (PlayerUtils.openFallback) takes over.
     */
    public static final class Session {
        public final Context context;

        public Session(Context context) {
            // Keeps the application context, so the Session does not hold the activity.
            this.context = context.getApplicationContext();
        }

        /**
         * FALSE when there is no connectivity service; otherwise TRUE only when an active network
         * exists and reports itself connected.
         */
        public final Boolean isActive() {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return Boolean.FALSE;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return Boolean.valueOf(info != null && info.isConnected());
        }
    }

    @Override
    public final int setContentViewID() {
        return R.layout.activity_launcher;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.setupWindow(this);
        loadingView = findViewById(R.id.launcher_loading);
        session = new Session(this);
        // The task is given no string arguments.
        new DataTask(this, new TaskDispatcher(DISPATCH_TYPE, this)).execute(new String[0]);
    }

    /** Runs right before the delayed launch is posted: from here on the launch is under way. */
    public final void prepareLaunch() {
        // Setting this is what makes a later proceed do nothing, so a dialog confirm after the
        // delayed launch cannot open a second screen.
        launched = true;
    }

    /** Continue to the next screen (dialog confirm); does nothing once the launch has happened. */
    public final void proceed() {
        // No screen is started from an activity that is already closing.
        if (isFinishing() || launched) {
            return;
        }
        // The flag is set before the call, so a repeated confirm during startLauncher also
        // returns.
        launched = true;
        PlayerUtils.startLauncher(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the launcher leaves the app rather than returning to nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
