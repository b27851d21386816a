// Stand-in for a measurement script scope check (analytics, not served).
package com.google.android.gms.internal.measurement;

import eval.Scope;

public final class B1_2 {
    private B1_2() {
    }

    public static void f(Scope scope) {
        if (scope == null) {
            throw new NullPointerException();
        }
    }
}
