// Stand-in for Glide Engine.EngineJobFactory internals (private in the real class).
package widgets;

public class JobFactory {
    public Object cacheExecutor;
    public Object sourceExecutor;
    public Object unlimitedExecutor;
    public Object animationExecutor;
    public Object jobListener;
    public Object resourceListener;
    public Object pool;
}
