// Stand-in for the Gservices change observer (analytics, not served).
package com.google.android.gms.internal.measurement;

import android.database.ContentObserver;

public class GservicesObserver extends ContentObserver {
    public final int kind;
    public final GservicesCache cache;

    public GservicesObserver(int kind, GservicesCache cache) {
        super(null);
        this.kind = kind;
        this.cache = cache;
    }

    @Override
    public void onChange(boolean selfChange) {
        ((java.util.concurrent.atomic.AtomicBoolean) cache.invalidated).set(true);
    }
}
