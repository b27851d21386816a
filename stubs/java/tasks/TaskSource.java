// Stand-in for Play services TaskCompletionSource (not served).
package tasks;

public class TaskSource {
    public Exception error;

    /** Fails the task once; later calls are ignored. */
    public boolean setError(Exception error) {
        if (this.error != null) {
            return false;
        }
        this.error = error;
        return true;
    }
}
