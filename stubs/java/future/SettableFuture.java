// Stand-in for WorkManager's SettableFuture (androidx.work.impl.utils.futures, not served): its value, its failure and their setters.
package future;

public class SettableFuture {
    public volatile Object value;
    public Throwable failure;

    /** Sets the value once; later calls are refused. */
    public synchronized boolean set(Object result) {
        // set(null) completes nothing here, unlike in AbstractFuture.
        if (value != null) {
            return false;
        }
        value = result;
        return true;
    }

    public void setException(Throwable error) {
        this.failure = error;
    }
}
