// Stand-in for Glide DiskCacheWriteLocker.WriteLockPool (package-private in Glide).
package cache;

import java.util.ArrayDeque;

import locks.KeyLock;

public class LockPool {
    private final int maxSize;
    private final ArrayDeque<KeyLock> pool = new ArrayDeque<>();

    public LockPool(int maxSize) {
        this.maxSize = maxSize;
    }

    public void release(KeyLock lock) {
        synchronized (pool) {
            if (pool.size() < maxSize) {
                pool.offer(lock);
            }
        }
    }
}
