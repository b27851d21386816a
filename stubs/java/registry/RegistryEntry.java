// Stand-in for Glide ResourceDecoderRegistry.Entry (Glide internals).
package registry;

public class RegistryEntry {
    public final Class fromClass;
    public final Class toClass;

    public RegistryEntry(Class fromClass, Class toClass) {
        this.fromClass = fromClass;
        this.toClass = toClass;
    }
}
