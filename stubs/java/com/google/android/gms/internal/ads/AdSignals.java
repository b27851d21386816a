// Stand-in for AdMob ad-signal data (ads, not served).
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.net.Uri;

public class AdSignals {
    public SignalCollector collector = new SignalCollector();

    /** Adds the signals to the URI; the stand-in adds none. */
    public static Uri addSignals(Uri uri, Object signals) throws AdSignalsException {
        return uri;
    }

    public static class SignalCollector {
        public Object collect(Context context) {
            return null;
        }
    }
}
