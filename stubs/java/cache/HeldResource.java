// Stand-in for Glide Resource as its encoders see it (Glide internals).
package cache;

public interface HeldResource {
    Object get();
}
