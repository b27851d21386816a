/*
 * Opens the web screen with a page address and title in its intent, then checks the header text,
 * the URL handed to the WebView, that the panel really serves that URL, and how the progress bar
 * reacts. Robolectric's WebView loads nothing, so the test fetches the page itself over HTTP and
 * drives progress by calling the screen's WebChromeClient directly.
 */
package evderex.player.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import evderex.player.R;

/** The web screen: the page title in the header, the page loaded, the progress bar following it. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Null if the test fails before startPanel, which is why stopPanel checks it.
     */
    private Process panel;

    @After
    public void stopPanel() {
        if (panel != null) {
            panel.destroy();
        }
    }

    @Test
    public void showsTheTitleAndLoadsThePage() throws Exception {
        int[] port = new int[1];
        panel = SinglesTestSupport.startPanel(port);
        String page = "http://127.0.0.1:" + port[0] + "/player_api.php?username=demo&password=demo123";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("web_url", page).putExtra("page_title", "Account");

        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebActivity activity = controller.get();
        assertEquals("Account", ((TextView) activity.findViewById(R.id.app_title)).getText().toString());
        WebView webView = activity.findViewById(R.id.web_view);
        ShadowWebView shadow = Shadows.shadowOf(webView);
        // The shadow records the address last passed to loadUrl, with no page actually loaded.
        assertEquals(page, shadow.getLastLoadedUrl());
        // The page the screen loads is served by the panel.
        HttpURLConnection connection = (HttpURLConnection) new URL(shadow.getLastLoadedUrl()).openConnection();
        // The panel answers the player_api request with the demo credentials with status 200 and a
        // body holding user_info.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            assertEquals(true, new String(in.readAllBytes()).contains("\"user_info\""));
        }

        // The bar follows the page's progress and hides once it has loaded.
        ProgressBar bar = activity.findViewById(R.id.web_progress);
        // 40 is a partial load, so the bar shows that value and stays visible; 100 is a finished
        // load and hides it.
        shadow.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
        controller.pause().stop().destroy();
    }
}
