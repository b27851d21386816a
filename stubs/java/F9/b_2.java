// Stand-in for a measurement (analytics) log-level writer (not served; obfuscated name in a repackaged package).
package F9;

import android.util.Log;

public class b_2 {
    public final int priority;

    public b_2(int priority) {
        this.priority = priority;
    }

    public void h(String message) {
        Log.println(priority, "FA", message);
    }

    public void g(Object arg, String message) {
        Log.println(priority, "FA", message + " " + arg);
    }

    public void f(Object arg1, Object arg2, String message) {
        Log.println(priority, "FA", message + " " + arg1 + " " + arg2);
    }

    public void i(String message, Object arg1, Object arg2, Object arg3) {
        Log.println(priority, "FA", message + " " + arg1 + " " + arg2 + " " + arg3);
    }
}
