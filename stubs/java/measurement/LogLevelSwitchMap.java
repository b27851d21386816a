// Stand-in for an R8 switch map over log levels of the measurement SDK (not served).
package measurement;

public final class LogLevelSwitchMap {
    /** LogLevel ordinal to the case TaskDispatcher.logEvent takes: VERBOSE 1, ERROR 2, WARN 3, INFO 4, DEBUG 5 (default). */
    public static final int[] cases = {1, 2, 3, 4, 5};

    private LogLevelSwitchMap() {
    }
}
