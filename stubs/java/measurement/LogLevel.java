// Stand-in for the log levels of the measurement SDK's script logging (not served), in the order LogLevelSwitchMap reads.
package measurement;

public enum LogLevel {
    VERBOSE,
    ERROR,
    WARN,
    INFO,
    DEBUG
}
