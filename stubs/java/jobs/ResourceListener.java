// Stand-in for Glide EngineResource.ResourceListener (engine internals, package-private).
package jobs;

public interface ResourceListener {
}
