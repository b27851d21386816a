// Stand-in for the AdMob ad web-view loader (ads, not served).
package ads;

import android.content.Context;
import android.webkit.WebView;

import java.util.concurrent.Future;

import com.google.android.gms.internal.ads.AdSignals;

import params.AdParams;

public class AdLoader {
    public AdSignals adData;
    public Future adDataFuture;
    public AdParams params;
    public Context context;
    public WebView webView;
    public String baseUrl = "";

    public String getBaseUrl() {
        return baseUrl;
    }
}
