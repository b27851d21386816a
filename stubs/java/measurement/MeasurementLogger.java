// Stand-in for the measurement (analytics) logger with one writer per level (not served).
package measurement;

public class MeasurementLogger {
    public LogWriter clientError = new LogWriter(6);
    public LogWriter serviceError = new LogWriter(6);
    public LogWriter error = new LogWriter(6);
    public LogWriter clientWarning = new LogWriter(5);
    public LogWriter serviceWarning = new LogWriter(5);
    public LogWriter warning = new LogWriter(5);
    public LogWriter debug = new LogWriter(3);
    public LogWriter verbose = new LogWriter(2);
    public LogWriter info = new LogWriter(4);
}
