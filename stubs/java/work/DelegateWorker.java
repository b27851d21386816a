// Stand-in for WorkManager ListenableWorker (not served).
package work;

import concurrent.WorkStartFuture;

public abstract class DelegateWorker {
    public abstract WorkStartFuture startWork();
}
