// Stand-in for androidx.lifecycle MutableLiveData's post-value internals (mDataLock, mPendingData, NOT_SET and
// mPostValueRunnable are not public in the real LiveData, so the real class cannot be used here).
package livedata;

public class MutableLiveData {
    /** Marker for "no pending value". */
    public static final Object NOT_SET = new Object();

    /** Lock guarding the pending value. */
    public final Object dataLock = new Object();
    /** The pending value posted to the main thread. */
    public volatile Object pendingData = NOT_SET;
    /** Runs on the main thread to publish the pending value. */
    public final Runnable postValueRunnable = () -> {
        // Unlike LiveData, whose runnable then passes the taken value to setValue, this one only
        // clears it, so no observer is told.
        synchronized (dataLock) {
            pendingData = NOT_SET;
        }
    };
}
