// Stand-in for a material carousel helper (material not served).
package carousel;

public class CarouselHelper {
    public int updates;

    /** Refreshes the carousel; the stand-in counts the request. */
    public static void update(CarouselHelper helper) {
        helper.updates++;
    }
}
