// Stand-in for RxJava Observer (not served).
package rx;

import disposables.Cancelable;

public interface StreamObserver {
    void onSubscribe(Cancelable cancelable);

    void onNext(Object item);

    void onError(Throwable error);

    void onComplete();
}
