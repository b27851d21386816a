// Stand-in for Firebase In-App Messaging logger (not served).
package applog;

import android.util.Log;

public final class AppLog {
    private AppLog() {
    }

    public static void info(String message) {
        Log.i("FIAM.Headless", message);
    }
}
