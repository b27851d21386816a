// Stand-in for WorkManager WorkDatabase (not served).
package androidx.work.impl;

import app.welmetro.store.WorkSpecDao;

public abstract class WorkDatabase {
    public abstract WorkSpecDao workSpecDao();
}
