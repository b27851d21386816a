// Stand-in for WorkManager ConstraintTrackingWorker (not served): the obfuscated fields and the ListenableWorker getters its start-up code uses.
package androidx.work.impl.workers;

import android.content.Context;

import java.util.UUID;
import java.util.concurrent.Executor;

import androidx.work.Data;
import androidx.work.WorkerFactory;
import future.SettableResultFuture;
import work.ListenableWorker;

public abstract class ConstraintTrackingWorker {
    /** The worker parameters. */
    public Object C;
    /** Lock for E. */
    public final Object D = new Object();
    /** Whether the constraints became unmet. */
    public volatile boolean E;
    /** The result future. */
    public final SettableResultFuture F = new SettableResultFuture();
    /** The delegate worker. */
    public ListenableWorker G;

    public abstract Data getInputData();

    public abstract WorkerFactory getWorkerFactory();

    public abstract Context getApplicationContext();

    public abstract UUID getId();

    public abstract Executor getBackgroundExecutor();
}
