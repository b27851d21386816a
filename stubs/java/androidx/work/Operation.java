// Stand-in for WorkManager Operation (not served): its State type.
package androidx.work;

public interface Operation {
    abstract class State {
    }
}
