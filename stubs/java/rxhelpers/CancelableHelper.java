// Stand-in for RxJava DisposableHelper (not served).
package rxhelpers;

import java.util.concurrent.atomic.AtomicReference;

import disposables.Cancelable;

public final class CancelableHelper {
    private CancelableHelper() {
    }

    /** Sets the reference once; a second set is refused. */
    public static boolean setOnce(AtomicReference<Cancelable> field, Cancelable cancelable) {
        return field.compareAndSet(null, cancelable);
    }
}
