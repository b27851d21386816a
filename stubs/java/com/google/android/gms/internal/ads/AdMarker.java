// Stand-in for an AdMob internal marker interface (ads, not served).
package com.google.android.gms.internal.ads;

public interface AdMarker {
}
