// Stand-in for AdMob ad-signal data (ads, not served).
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.net.Uri;

public class C4_2 {
    public Signals b = new Signals();

    /** Adds the signals to the URI; the stand-in adds none. */
    public static Uri d(Uri uri, Object signals) throws D4_2 {
        return uri;
    }

    public static class Signals {
        public Object e(Context context) {
            return null;
        }
    }
}
