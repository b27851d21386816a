// Stand-in for a measurement script scope check (analytics, not served).
package com.google.android.gms.internal.measurement;

import eval.Scope;

public final class ScopeChecks {
    private ScopeChecks() {
    }

    public static void checkNotNull(Scope scope) {
        if (scope == null) {
            throw new NullPointerException();
        }
    }
}
