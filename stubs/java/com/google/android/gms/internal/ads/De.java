// Stand-in for an AdMob internal ad listener (ads, not served).
package com.google.android.gms.internal.ads;

public interface De {
    void g0();
}
