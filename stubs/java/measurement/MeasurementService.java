// Stand-in for the measurement (analytics) service singleton (not served).
package measurement;

public class MeasurementService {
    private static MeasurementService instance;

    public MeasurementLogger logger = new MeasurementLogger();

    public static synchronized MeasurementService getInstance(Object context, Object options, Object initTime) {
        if (instance == null) {
            instance = new MeasurementService();
        }
        return instance;
    }

    /** Checks the component is initialized. */
    public static void checkCreated(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
