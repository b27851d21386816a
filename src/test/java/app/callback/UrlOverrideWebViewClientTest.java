/*
 * Checks under Robolectric that UrlOverrideWebViewClient takes over a link and loads it in the
 * same WebView.
 */
package app.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class UrlOverrideWebViewClientTest {
    @Test
    public void linkLoadsInTheSameWebView() {
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        // true tells the WebView that the client handled the URL itself.
        assertTrue(new UrlOverrideWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1/page"));
        // The shadow records the last URL loaded into the view.
        assertEquals("http://127.0.0.1/page", Shadows.shadowOf(view).getLastLoadedUrl());
    }
}
