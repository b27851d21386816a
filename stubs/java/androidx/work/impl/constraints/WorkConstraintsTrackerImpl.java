// Stand-in for WorkManager's WorkConstraintsTrackerImpl (not served).
package androidx.work.impl.constraints;

public class WorkConstraintsTrackerImpl {
    public Object trackers;
    public Object callback;

    public WorkConstraintsTrackerImpl(Object trackers, Object callback) {
        this.trackers = trackers;
        this.callback = callback;
    }

    /** Replaces the tracked work specs; the stand-in tracks no constraint. */
    public void replace(Iterable workSpecs) {
    }

    /** Whether every constraint of the work spec id is met; with no constraint tracked, it is. */
    public boolean areAllConstraintsMet(String workSpecId) {
        return true;
    }
}
