// Stand-in for the measurement Gservices cache holder (analytics, not served).
package com.google.android.gms.internal.measurement;

public final class A1_2 {
    public static D1_2 a = new D1_2();

    private A1_2() {
    }
}
