// Stand-in for Glide EngineJob (engine internals; its constructor is not public).
package jobs;

import executors.TaskExecutor;
import pools.ObjectPool;

public class LoadJob {
    public static Object DEFAULT_FACTORY;

    public final TaskExecutor cacheExecutor;
    public final TaskExecutor sourceExecutor;
    public final TaskExecutor unlimitedExecutor;
    public final TaskExecutor animationExecutor;
    public final JobListener jobListener;
    public final JobListener resourceListener;
    public final ObjectPool pool;

    public LoadJob(TaskExecutor cacheExecutor, TaskExecutor sourceExecutor, TaskExecutor unlimitedExecutor,
            TaskExecutor animationExecutor, JobListener jobListener, JobListener resourceListener, ObjectPool pool) {
        this.cacheExecutor = cacheExecutor;
        this.sourceExecutor = sourceExecutor;
        this.unlimitedExecutor = unlimitedExecutor;
        this.animationExecutor = animationExecutor;
        this.jobListener = jobListener;
        this.resourceListener = resourceListener;
        this.pool = pool;
    }
}
