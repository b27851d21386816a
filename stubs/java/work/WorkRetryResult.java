// Stand-in for WorkManager ListenableWorker.Result.Retry (not served).
package work;

public class WorkRetryResult {
}
