// Stand-in for Glide BitmapPool as the merged encoder holds it (Glide internals).
package pool;

public interface BitmapStore {
}
