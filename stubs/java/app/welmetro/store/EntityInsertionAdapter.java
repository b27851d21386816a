// Stand-in for Room's EntityInsertionAdapter as a WorkManager DAO makes it for its database (not served).
package app.welmetro.store;

public class EntityInsertionAdapter {
    public final Object database;
    public final int kind;

    public EntityInsertionAdapter(Object database, int kind) {
        this.database = database;
        this.kind = kind;
    }
}
