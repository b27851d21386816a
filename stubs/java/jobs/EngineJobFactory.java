// Stand-in for Glide Engine.EngineJobFactory (package-private in Glide).
package jobs;

public class EngineJobFactory {
    public Object cacheExecutor;
    public Object sourceExecutor;
    public Object unlimitedExecutor;
    public Object animationExecutor;
    public Object jobListener;
    public Object resourceListener;
    public Object pool;
}
