// Stand-in for WorkManager Operation.State.IN_PROGRESS (not served).
package operation;

import androidx.work.Operation;

public class InProgressState extends Operation.State {
}
