/*
 * Runs a network speed test when the screen opens and again on each press of the start button.
 * startTest shows only the spinner, resets the status and result texts, then posts UiTaskRunnable
 * kind 4 to the main-thread handler; that runnable starts the test and fills the views. onDestroy
 * drops any start still waiting, so no test begins after the screen is gone.
 */
package evderex.player.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.callback.UiTaskRunnable;
import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;
import speedtest.SpeedTestTask;

/**
 * Network speed test: a spinner while the test is prepared, then app.callback.UiTaskRunnable 4
 * starts a speedtest.SpeedTestTask (download) whose listener, action.ActionCallback 28, shows the
 * progress in the status line and the speed measured in the result. The button runs it again.
 */
public class NetworkSpeedActivity extends AppCompatActivity {
    public View progressView;
    public View startView;
    public View resultView;
    public View startButton;
    /** The last test that ended (null before). */
    public SpeedTestTask lastTest;
    /**
     * Bound to the main looper, so the delayed start runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final int setContentViewID() {
        return R.layout.activity_network_speed;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerUtils.setupPlainScreen(this);

        progressView = findViewById(R.id.speed_progress);
        startView = findViewById(R.id.speed_status);
        resultView = findViewById(R.id.speed_result);
        startButton = findViewById(R.id.speed_start);

        PlayerUtils.setupBack(this, findViewById(R.id.iv_back));
        startButton.setOnClickListener(v -> startTest());
        startTest();
    }

    /** Shows the spinner and starts a test shortly after. */
    public final void startTest() {
        progressView.setVisibility(View.VISIBLE);
        startView.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        ((TextView) startView).setText(getString(R.string.singles_speed_running, 0));
        ((TextView) resultView).setText("");
        // Runs 500 ms later, after the spinner and the reset texts are already shown.
        handler.postDelayed(new UiTaskRunnable(4, this), 500);
    }

    @Override
    public final void onDestroy() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
