// Stand-in for WorkManager ConstraintTrackingWorker's log tag (not served).
package workers;

public final class WorkTags {
    public static final String TAG = "WM-ConstraintTrkngWrkr";

    private WorkTags() {
    }
}
