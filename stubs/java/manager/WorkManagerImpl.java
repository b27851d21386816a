// Stand-in for WorkManager WorkManagerImpl (not served): its database and constraint trackers.
package manager;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

public abstract class WorkManagerImpl {
    private static WorkManagerImpl instance;

    public WorkDatabase database;
    /** The constraint trackers. */
    public Object trackers;

    public static synchronized WorkManagerImpl getInstance(Context context) {
        // Nothing in this stub ever sets instance, so this always throws, while WorkManager
        // returns its instance once it is initialized.
        if (instance == null) {
            throw new IllegalStateException("WorkManager is not initialized properly.");
        }
        return instance;
    }
}
