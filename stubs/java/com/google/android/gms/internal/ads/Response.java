// Stand-in for AdMob's bundled Volley Response, for its ErrorListener (ads, not served).
package com.google.android.gms.internal.ads;

public class Response {
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
