// Stand-in for an RxJava forwarding observer (not served): its downstream field.
package rxobservers;

import java.util.concurrent.atomic.AtomicReference;

import disposables.Cancelable;

public class ForwardingObserver extends AtomicReference<Cancelable> {
    public Object downstream;
}
