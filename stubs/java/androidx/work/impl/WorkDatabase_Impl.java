// Stand-in for WorkManager generated WorkDatabase_Impl (not served).
package androidx.work.impl;

public abstract class WorkDatabase_Impl extends WorkDatabase {
}
