// Stand-in for WorkManager WorkerFactory (not served).
package androidx.work;

import android.content.Context;

import work.DelegateWorker;

public abstract class WorkerFactory {
    /** Creates the worker named by the class name, or null. */
    public abstract DelegateWorker a(Context context, String workerClassName, Object workerParameters);
}
