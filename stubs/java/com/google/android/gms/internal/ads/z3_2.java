// Stand-in for AdMob's bundled Volley Response.ErrorListener (ads, not served).
package com.google.android.gms.internal.ads;

public interface z3_2 {
    void i(A3_2 error);
}
