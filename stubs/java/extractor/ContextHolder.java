// Stand-in for media3 TrackOutput under a renamed type (media3 internals).
package extractor;

public interface ContextHolder {
}
