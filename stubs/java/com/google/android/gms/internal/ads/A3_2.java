// Stand-in for AdMob's bundled VolleyError (ads, not served).
package com.google.android.gms.internal.ads;

public class A3_2 extends Exception {
    public A3_2(String message) {
        super(message);
    }
}
