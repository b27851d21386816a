// Stand-in for androidx.work SettableFuture (not served).
package future;

public class SettableResultFuture {
    public volatile Object value;

    /** Sets the value once; later calls are refused. */
    public synchronized boolean set(Object result) {
        if (value != null) {
            return false;
        }
        value = result;
        return true;
    }
}
