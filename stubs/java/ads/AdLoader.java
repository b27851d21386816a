// Stand-in for the AdMob ad web-view loader (ads, not served).
package ads;

import android.content.Context;
import android.webkit.WebView;

import java.util.concurrent.Future;

import com.google.android.gms.internal.ads.C4_2;

import params.AdParams;

public class AdLoader {
    public C4_2 adData;
    public Future adDataFuture;
    public AdParams params;
    public Context context;
    public WebView webView;
    public String baseUrl = "";

    public String getBaseUrl() {
        return baseUrl;
    }
}
