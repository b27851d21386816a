// Stand-in for Glide GlideExecutor as the engine job factory holds it (engine internals).
package executors;

public class TaskExecutor {
}
