// Stand-in for WorkManager ListenableWorker and its Result.Failure and Result.Retry (not served).
package work;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class ListenableWorker {
    public abstract ListenableFuture startWork();

    public abstract static class Result {
        public static class Failure extends Result {
        }

        public static class Retry extends Result {
        }
    }
}
