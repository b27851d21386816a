/*
 * Runs the speed test against a local panel. The test file's address is written under
 * SpeedTestTask's preference key, and the settings row opens the speed screen. Once the activity
 * holds a finished task, the test recomputes the expected megabits per second from the task's byte
 * count and elapsed nanoseconds. It then compares the expected value with the shown text.
 */
package evderex.player.activity;

import static evderex.player.activity.SinglesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import evderex.player.R;
import evderex.player.activity.setting.SettingActivity;
import speedtest.SpeedTestTask;

/** Speed test: the panel's test file is downloaded and the speed from its size and time shown. */
@RunWith(RobolectricTestRunner.class)
public class NetworkSpeedActivityTest {
    private Process panel;

    @After
    public void stopPanel() {
        if (panel != null) {
            panel.destroy();
        }
    }

    @Test
    public void downloadsTheFileAndShowsASpeed() throws Exception {
        int[] port = new int[1];
        panel = SinglesTestSupport.startPanel(port);
        // Stored before the speed screen is built, pointing the test download at the local panel's
        // file.
        RuntimeEnvironment.getApplication().getSharedPreferences(SpeedTestTask.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(SpeedTestTask.URL_KEY, "http://127.0.0.1:" + port[0] + "/uploads/1Mo.dat").commit();

        // The Speed test row of the settings opens the speed test.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_speed_test_row).performClick();
        Intent speed = Shadows.shadowOf(settings).getNextStartedActivity();
        ActivityController<NetworkSpeedActivity> controller = Robolectric.buildActivity(NetworkSpeedActivity.class, speed).setup();
        NetworkSpeedActivity activity = controller.get();
        // Polls until the activity holds a test object.
        waitFor(() -> activity.lastTest != null);
        SpeedTestTask test = activity.lastTest;
        // 1,048,576 bytes, the whole file, both read and reported as the total.
        assertEquals(1048576L, test.bytesRead);
        assertEquals(1048576L, test.totalBytes);
        assertTrue(test.elapsedNanos > 0);

        // Bytes × 8 × 1e9 ÷ nanoseconds ÷ 1e6 gives Mbps; for example, 1,048,576 bytes in 0.5 s
        // gives 8,388,608 bits ÷ 0.5 ÷ 1e6 ≈ 16.78.
        double mbps = 1048576L * 8d * 1_000_000_000d / test.elapsedNanos / 1_000_000d;
        TextView result = activity.findViewById(R.id.speed_result);
        assertEquals(View.VISIBLE, result.getVisibility());
        // Formatting through the same string resource makes the check match however the text
        // rounds the number.
        assertEquals(activity.getString(R.string.singles_speed_result, mbps), result.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.speed_progress).getVisibility());
        controller.pause().stop().destroy();
    }
}
