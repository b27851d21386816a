// Stand-in for an R8 switch map over log levels of the measurement SDK (not served).
package measurement;

public final class LogLevelSwitchMap {
    /** Level ordinal to case: TaskDispatcher.logEvent writes case 1 verbose, 2 error, 3 warning, 4 info, else debug. */
    public static final int[] cases = {1, 2, 3, 4, 5};

    private LogLevelSwitchMap() {
    }
}
