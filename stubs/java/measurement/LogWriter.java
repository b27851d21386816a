// Stand-in for a measurement (analytics) log-level writer (not served).
package measurement;

import android.util.Log;

public class LogWriter {
    public final int priority;

    public LogWriter(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, "FA", message);
    }

    public void log(Object arg, String message) {
        Log.println(priority, "FA", message + " " + arg);
    }

    public void log(Object arg1, Object arg2, String message) {
        Log.println(priority, "FA", message + " " + arg1 + " " + arg2);
    }

    public void log(String message, Object arg1, Object arg2, Object arg3) {
        Log.println(priority, "FA", message + " " + arg1 + " " + arg2 + " " + arg3);
    }
}
