// Stand-in for an AdMob internal ad-view callback (ads, not served).
package com.google.android.gms.internal.ads;

public interface AdViewCallback {
    void onAdViewEvent(String text, int code, String detail, boolean flag);
}
