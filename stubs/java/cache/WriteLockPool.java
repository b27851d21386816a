// Stand-in for Glide DiskCacheWriteLocker.WriteLockPool (package-private in Glide).
package cache;

import java.util.ArrayDeque;

import locks.WriteLock;

/**
 * Glide's pool has a fixed limit, not a constructor argument.
 */
public class WriteLockPool {
    private final int maxSize;
    private final ArrayDeque<WriteLock> pool = new ArrayDeque<>();

    public WriteLockPool(int maxSize) {
        this.maxSize = maxSize;
    }

    public void offer(WriteLock lock) {
        synchronized (pool) {
            if (pool.size() < maxSize) {
                pool.offer(lock);
            }
        }
    }
}
