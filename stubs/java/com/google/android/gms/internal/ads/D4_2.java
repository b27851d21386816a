// Stand-in for AdMob ad-signal failure (ads, not served).
package com.google.android.gms.internal.ads;

public class D4_2 extends Exception {
    public D4_2(String message) {
        super(message);
    }
}
