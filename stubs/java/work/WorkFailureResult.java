// Stand-in for WorkManager ListenableWorker.Result.Failure (not served).
package work;

public class WorkFailureResult {
}
