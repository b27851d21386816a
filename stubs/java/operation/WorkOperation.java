// Stand-in for WorkManager Operation as OperationImpl implements it (not served): the initial IN_PROGRESS state.
package operation;

import androidx.work.Operation;

public interface WorkOperation {
    Operation.State INITIAL_STATE = new InProgressState();
}
