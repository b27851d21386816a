// Stand-in for AdMob ad view controller (ads, not served).
package adview;

import com.google.android.gms.internal.ads.De;

public class AdViewController {
    public De listener;
}
