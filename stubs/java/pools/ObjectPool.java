// Stand-in for androidx.core Pools.Pool as Glide engine internals hold it.
package pools;

public interface ObjectPool {
}
