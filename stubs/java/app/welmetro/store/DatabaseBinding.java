// Stand-in for a WorkManager Room insertion adapter (not served).
package app.welmetro.store;

public class DatabaseBinding {
    public final Object database;
    public final int kind;

    public DatabaseBinding(Object database, int kind) {
        this.database = database;
        this.kind = kind;
    }
}
