// Stand-in for WorkManager ConstraintTrackingWorker's delegate completion runnable (not served).
package completion;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

public class WorkCompletionCallback implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final int kind;
    public final ListenableFuture future;

    public WorkCompletionCallback(ConstraintTrackingWorker worker, int kind, ListenableFuture future) {
        this.worker = worker;
        this.kind = kind;
        this.future = future;
    }

    /** Passes the delegate's outcome on to the worker's result future. */
    @Override
    public void run() {
        synchronized (worker.lock) {
            // Ignores areConstraintsUnmet, which in WorkManager makes the worker retry instead.
            worker.future.set(future);
        }
    }
}
