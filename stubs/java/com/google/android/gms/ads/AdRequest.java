// Stand-in for AdMob's AdRequest (ads, not served): the state its Builder keeps.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
    public static class Builder {
        /** Network extras keyed by adapter class name. */
        public final Bundle networkExtras = new Bundle();
        /** Test device ids. */
        public final Set<String> testDevices = new HashSet<>();
    }
}
