// Stand-in for Glide ResourceDecoderRegistry.Entry (package-private in Glide).
package registry;

public class Entry {
    public final Class dataClass;
    public final Class resourceClass;

    public Entry(Class dataClass, Class resourceClass) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
    }
}
