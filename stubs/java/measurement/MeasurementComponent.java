// Stand-in for a measurement (analytics) component holding its logger (not served).
package measurement;

public class MeasurementComponent {
    public MeasurementLogger logger = new MeasurementLogger();

    public MeasurementLogger getLogger() {
        return logger;
    }
}
