// Stand-in for WorkManager ConstraintTrackingWorker (not served): its log tag, the fields and the ListenableWorker getters its start-up code uses.
package androidx.work.impl.workers;

import android.content.Context;

import java.util.UUID;
import java.util.concurrent.Executor;

import androidx.work.Data;
import androidx.work.WorkerFactory;
import future.SettableFuture;
import work.ListenableWorker;

public abstract class ConstraintTrackingWorker {
    public static final String TAG = "WM-ConstraintTrkngWrkr";

    /** The worker parameters. */
    public Object workerParameters;
    /** Lock for areConstraintsUnmet. */
    public final Object lock = new Object();
    /** Whether the constraints became unmet. */
    public volatile boolean areConstraintsUnmet;
    /** The result future. */
    public final SettableFuture future = new SettableFuture();
    /** The delegate worker. */
    public ListenableWorker delegate;

    public abstract Data getInputData();

    public abstract WorkerFactory getWorkerFactory();

    public abstract Context getApplicationContext();

    public abstract UUID getId();

    public abstract Executor getBackgroundExecutor();
}
