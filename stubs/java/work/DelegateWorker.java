// Stand-in for WorkManager ListenableWorker (not served).
package work;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class DelegateWorker {
    public abstract ListenableFuture startWork();
}
