// Stand-in for the measurement (analytics) service singleton (not served; obfuscated).
package Z3;

public class l0_2 {
    private static l0_2 instance;

    public M_2 K = new M_2();

    public static synchronized l0_2 b(Object context, Object options, Object initTime) {
        if (instance == null) {
            instance = new l0_2();
        }
        return instance;
    }

    /** Checks the component is initialized. */
    public static void f(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
