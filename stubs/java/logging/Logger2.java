// Stand-in for the AdMob client logger (ads, not served).
package logging;

import android.util.Log;

public final class Logger2 {
    private Logger2() {
    }

    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
