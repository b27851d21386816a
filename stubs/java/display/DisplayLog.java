// Stand-in for Firebase In-App Messaging display logger (not served).
package display;

import android.util.Log;

public final class DisplayLog {
    private DisplayLog() {
    }

    public static void debug(String message) {
        Log.d("FIAM.Display", message);
    }
}
