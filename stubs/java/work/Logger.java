// Stand-in for WorkManager Logger as Logger.get() gives it (not served): the logcat logger and its level.
package work;

import android.util.Log;

public class Logger {
    private static final Logger INSTANCE = new Logger();

    /** The lowest Log priority written. */
    public int mLoggingLevel = Log.INFO;

    public static Logger get() {
        return INSTANCE;
    }

    public void error(String tag, String message) {
        if (mLoggingLevel <= Log.ERROR) {
            Log.e(tag, message);
        }
    }

    public void debug(String tag, String message) {
        if (mLoggingLevel <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }
}
