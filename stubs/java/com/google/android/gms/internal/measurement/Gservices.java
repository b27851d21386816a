// Stand-in for the measurement Gservices cache holder (analytics, not served).
package com.google.android.gms.internal.measurement;

public final class Gservices {
    public static GservicesCache cache = new GservicesCache();

    private Gservices() {
    }
}
