// Stand-in for WorkManager WorkSpecDao (not served).
package app.welmetro.store;

public interface WorkSpecDao {
    WorkSpecRecord getWorkSpec(String id);
}
