// Stand-in for AdMob's bundled Volley VolleyError (ads, not served).
package com.google.android.gms.internal.ads;

public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }
}
