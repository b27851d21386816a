// Stand-in for Glide EngineJob (engine internals; its constructor is not public).
package jobs;

import androidx.core.util.Pools;

import com.bumptech.glide.load.engine.executor.GlideExecutor;

public class LoadJob {
    public static Object DEFAULT_FACTORY;

    public final GlideExecutor cacheExecutor;
    public final GlideExecutor sourceExecutor;
    public final GlideExecutor unlimitedExecutor;
    public final GlideExecutor animationExecutor;
    public final JobListener jobListener;
    public final JobListener resourceListener;
    public final Pools.Pool pool;

    public LoadJob(GlideExecutor cacheExecutor, GlideExecutor sourceExecutor, GlideExecutor unlimitedExecutor,
            GlideExecutor animationExecutor, JobListener jobListener, JobListener resourceListener, Pools.Pool pool) {
        this.cacheExecutor = cacheExecutor;
        this.sourceExecutor = sourceExecutor;
        this.unlimitedExecutor = unlimitedExecutor;
        this.animationExecutor = animationExecutor;
        this.jobListener = jobListener;
        this.resourceListener = resourceListener;
        this.pool = pool;
    }
}
