package evderex.player.dispatch;

import android.content.SharedPreferences;

import java.util.Calendar;

import evderex.player.R;
import evderex.player.activity.ui.ModernDashboardActivity;

/**
 * A Runnable serving several posted jobs: kind picks the job and what target holds.
 * 22: ModernDashboardActivity start-up, fills the greeting and the account status line.
 * 18: the download thread of DownloadService (target the service); it belongs to the downloads
 * area and goes in its own case here.
 */
public final class PostRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public PostRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 22:
                showDashboardGreeting((ModernDashboardActivity) target);
                return;
            default:
                return;
        }
    }

    private static void showDashboardGreeting(ModernDashboardActivity activity) {
        if (activity.isFinishing()) {
            return;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int greeting = hour < 12 ? R.string.start_good_morning : hour < 18 ? R.string.start_good_afternoon : R.string.start_good_evening;
        activity.greetingText.setText(activity.getString(greeting));
        // The panel's account status (Active, Expired...) stored with the login.
        String status = activity.preferences.isLoggedIn()
                ? ((SharedPreferences) activity.preferences.prefs).getString("status", "") : "";
        activity.serverText.setText(status);
    }
}
