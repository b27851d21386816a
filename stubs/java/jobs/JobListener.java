// Stand-in for Glide EngineJobListener / ResourceListener (engine internals).
package jobs;

public interface JobListener {
}
