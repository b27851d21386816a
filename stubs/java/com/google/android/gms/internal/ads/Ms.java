// Stand-in for an AdMob internal ad-view callback (ads, not served).
package com.google.android.gms.internal.ads;

public interface Ms {
    void onAdViewEvent(String event, int code, String detail, boolean flag);
}
