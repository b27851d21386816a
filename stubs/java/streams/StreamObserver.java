// Stand-in for RxJava SingleObserver under a renamed interface (not served).
package streams;

import handles.Disposal;

public interface StreamObserver {
    void forwardEvent(Disposal disposal);

    void forwardResource(Object value);

    void onError(Throwable error);
}
