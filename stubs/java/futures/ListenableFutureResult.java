// Stand-in for WorkManager's SettableFuture for an operation result (not served).
package futures;

import operation.SuccessState;

public class ListenableFutureResult {
    public Object value;
    public Throwable failure;

    public void complete(SuccessState state) {
        this.value = state;
    }

    public void fail(Throwable error) {
        this.failure = error;
    }
}
