// Stand-in for WorkManager Logger (not served).
package work;

import android.util.Log;

public class WorkLogger {
    private static final WorkLogger INSTANCE = new WorkLogger();

    /** The lowest Log priority written. */
    public int level = Log.INFO;

    public static WorkLogger get() {
        return INSTANCE;
    }

    public void error(String tag, String message) {
        if (level <= Log.ERROR) {
            Log.e(tag, message);
        }
    }

    public void debug(String tag, String message) {
        if (level <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }
}
