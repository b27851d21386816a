// Stand-in for Glide EngineJob (engine internals; its constructor is not public).
package jobs;

import androidx.core.util.Pools;

import com.bumptech.glide.load.engine.executor.GlideExecutor;

public class EngineJob {
    /**
     * Null in this stub until set; Glide's is a fixed resource factory.
     */
    public static Object DEFAULT_FACTORY;

    public final GlideExecutor cacheExecutor;
    public final GlideExecutor sourceExecutor;
    public final GlideExecutor unlimitedExecutor;
    public final GlideExecutor animationExecutor;
    public final EngineJobListener jobListener;
    public final ResourceListener resourceListener;
    public final Pools.Pool pool;

    public EngineJob(GlideExecutor cacheExecutor, GlideExecutor sourceExecutor, GlideExecutor unlimitedExecutor,
            GlideExecutor animationExecutor, EngineJobListener jobListener, ResourceListener resourceListener, Pools.Pool pool) {
        this.cacheExecutor = cacheExecutor;
        this.sourceExecutor = sourceExecutor;
        this.unlimitedExecutor = unlimitedExecutor;
        this.animationExecutor = animationExecutor;
        this.jobListener = jobListener;
        this.resourceListener = resourceListener;
        this.pool = pool;
    }
}
