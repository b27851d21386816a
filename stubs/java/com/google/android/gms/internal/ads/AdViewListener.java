// Stand-in for an AdMob internal ad listener (ads, not served): told of an ad-view event.
package com.google.android.gms.internal.ads;

public interface AdViewListener {
    void onAdViewEvent();
}
