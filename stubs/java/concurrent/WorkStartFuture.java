// Stand-in for Guava ListenableFuture as WorkManager returns it from startWork (WorkManager not served).
package concurrent;

import java.util.concurrent.Executor;

public interface WorkStartFuture {
    void addListener(Runnable listener, Executor executor);
}
