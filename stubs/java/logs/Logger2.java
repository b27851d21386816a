// Stand-in for the AdMob client logger (ads, not served).
package logs;

import android.util.Log;

public final class Logger2 {
    private Logger2() {
    }

    public static void logError(String message) {
        Log.e("Ads", message);
    }
}
