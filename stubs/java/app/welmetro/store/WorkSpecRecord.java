// Stand-in for WorkManager WorkSpec (not served).
package app.welmetro.store;

public class WorkSpecRecord {
    public String id;
}
