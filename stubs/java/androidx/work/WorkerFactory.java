// Stand-in for WorkManager WorkerFactory (not served).
package androidx.work;

import android.content.Context;

import work.ListenableWorker;

public abstract class WorkerFactory {
    /** Creates the worker named by the class name, or null. */
    public abstract ListenableWorker createWorkerWithDefaultFallback(Context context, String workerClassName, Object workerParameters);
}
