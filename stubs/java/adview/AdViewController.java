// Stand-in for AdMob ad view controller (ads, not served).
package adview;

import com.google.android.gms.internal.ads.AdViewListener;

public class AdViewController {
    public AdViewListener listener;
}
