// Stand-in for WorkManager WorkSpec (not served).
package app.welmetro.store;

public class WorkSpec {
    public String id;
}
