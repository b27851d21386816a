// Stand-in for WorkManager Operation.State.FAILURE (not served).
package operation;

import androidx.work.Operation;

public class FailureState extends Operation.State {
    public final Throwable error;

    public FailureState(Throwable error) {
        this.error = error;
    }
}
