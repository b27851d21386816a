// Stand-in for the Gservices change observer (analytics, not served).
package com.google.android.gms.internal.measurement;

import android.database.ContentObserver;

public class E1_2 extends ContentObserver {
    public final int kind;
    public final D1_2 cache;

    public E1_2(int kind, D1_2 cache) {
        super(null);
        this.kind = kind;
        this.cache = cache;
    }

    @Override
    public void onChange(boolean selfChange) {
        ((java.util.concurrent.atomic.AtomicBoolean) cache.b).set(true);
    }
}
