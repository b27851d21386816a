// Stand-in for a Gservices lookup failure (analytics, not served).
package com.google.android.gms.internal.measurement;

public class F1_2 extends Exception {
    public F1_2(String message) {
        super(message);
    }
}
