// Stand-in for media3 SeekMap under a renamed type (media3 internals).
package extractor;

public interface SeekInfo {
}
