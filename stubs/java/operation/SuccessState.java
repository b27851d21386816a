// Stand-in for WorkManager Operation.State.SUCCESS (not served).
package operation;

import androidx.work.Operation;

public class SuccessState extends Operation.State {
}
