// Stand-in for WorkManager WorkSpecDao (not served).
package app.welmetro.store;

public interface WorkSpecDao {
    WorkSpec getWorkSpec(String id);
}
