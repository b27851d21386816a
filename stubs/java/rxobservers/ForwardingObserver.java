// Stand-in for an RxJava observer internal (not public in RxJava): it holds its upstream Disposable
// and its downstream observer.
package rxobservers;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.disposables.Disposable;

public class ForwardingObserver extends AtomicReference<Disposable> {
    public Object downstream;
}
