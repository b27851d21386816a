// Stand-in for Glide EngineJobListener (engine internals, package-private).
package jobs;

public interface EngineJobListener {
}
