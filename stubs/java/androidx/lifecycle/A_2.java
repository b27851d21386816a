// Stand-in for MutableLiveData internals (its pending-value fields are private in the real androidx.lifecycle).
package androidx.lifecycle;

public class A_2 {
    /** Marker for "no pending value". */
    public static final Object k = new Object();

    /** Lock guarding the pending value. */
    public final Object a = new Object();
    /** The pending value posted to the main thread. */
    public volatile Object f = k;
    /** Runs on the main thread to publish the pending value. */
    public final Runnable j = () -> {
        synchronized (a) {
            f = k;
        }
    };
}
