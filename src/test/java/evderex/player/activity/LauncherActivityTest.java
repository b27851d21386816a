/*
 * Checks that a signed-in launch with a stale catalogue refreshes it before the home opens. A
 * local panel process is started and an account is signed in to it. The stored series catalogue is
 * back-dated seven hours, and the launcher is built. The test waits for the launcher to finish,
 * reads the activity it started, and proves the refresh by the series count rising from the stored
 * zero to three.
 */
package evderex.player.activity;

import static evderex.player.activity.SinglesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import account.AccountStore;
import app.welmetro.store.PlaylistStore;
import evderex.player.activity.ui.ModernDashboardActivity;

/** The start screen of a signed-in user: a catalogue older than the refresh interval is fetched again, then the home opens. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void refreshesAnOldCatalogueThenOpensTheHome() throws Exception {
        // A one-element array, so startPanel can hand back the port it listens on.
        int[] port = new int[1];
        Process panel = SinglesTestSupport.startPanel(port);
        try {
            Context context = RuntimeEnvironment.getApplication();
            AccountStore account = SinglesTestSupport.signIn("http://127.0.0.1:" + port[0] + "/", "one_ui");
            account.saveDate("date_series");
            // The series were loaded (none then) seven hours ago; the refresh interval is five hours.
            PlaylistStore store = new PlaylistStore(context, 26);
            // The stamp uses the dd-MM-yyyy HH:mm:ss pattern; 7 × 3,600,000 ms puts it seven hours
            // back, past the five-hour interval.
            String sevenHoursAgo = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - 7 * 3600_000L));
            ((SharedPreferences) store.data).edit().putString("update_date", sevenHoursAgo)
                    .putString("json_series", "[]").putInt("series_size_all", 0).commit();

            LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            // Polls until the launcher has called finish, so the started intent is read only after
            // it chose where to go.
            waitFor(launcher::isFinishing);
            Intent home = Shadows.shadowOf(launcher).getNextStartedActivity();
            assertEquals(ModernDashboardActivity.class.getName(), home.getComponent().getClassName());
            // A fresh store reads what was committed, so three series means the refresh replaced
            // the empty list saved above.
            assertEquals(3, new PlaylistStore(context, 26).getSeriesCount());
        } finally {
            panel.destroy();
        }
    }
}
