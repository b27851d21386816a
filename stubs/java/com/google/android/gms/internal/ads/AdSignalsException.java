// Stand-in for AdMob ad-signal failure (ads, not served).
package com.google.android.gms.internal.ads;

public class AdSignalsException extends Exception {
    public AdSignalsException(String message) {
        super(message);
    }
}
