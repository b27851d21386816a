/*
 * Shows a web page in a WebView, with its address and title taken from the "web_url" and
 * "page_title" extras and JavaScript enabled. ProgressChromeClient drives the progress bar, and
 * UrlOverrideWebViewClient is the view client. Back steps through the page history first and
 * leaves the screen only when there is none.
 */
package evderex.player.activity;

import click.ActivityClickListener;

import web.ProgressChromeClient;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.callback.UrlOverrideWebViewClient;

import evderex.player.R;
import evderex.player.util.AppCompatActivity;
import evderex.player.util.PlayerUtils;

public class WebActivity extends AppCompatActivity {
    public static final int INITIAL_FLAG = 0;
    public WebView webView;

    @Override
    public final void onBackPressed() {
        // For example, after following two links, two back presses return to the first page and a
        // third leaves the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final int setContentViewID() {
        return R.layout.activity_web;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.setupWindow(this);
        PlayerUtils.setupTheme(this);
        PlayerUtils.setupDisplay(this);

        View rootView = findViewById(R.id.root_layout);
        rootView.setBackgroundResource(PlayerUtils.getBackgroundRes(this));

        Intent intent = getIntent();
        String webUrl = intent.getStringExtra("web_url");
        String pageTitle = intent.getStringExtra("page_title");

        findViewById(R.id.iv_back).setOnClickListener(new ActivityClickListener(19, this));
        // The on-screen back icon is hidden on TV, where the remote's back key reaches onKeyDown.
        if(PlayerUtils.isTvMode(this)) findViewById(R.id.iv_back).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.app_title)).setText(pageTitle);

        ProgressBar loadingBar = (ProgressBar) findViewById(R.id.web_progress);
        webView = (WebView) findViewById(R.id.web_view);

        webView.setWebViewClient(new UrlOverrideWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient(loadingBar, 2));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(webUrl);

        // On TV the page takes focus so key events go to it.
        if(PlayerUtils.isTvMode(WebActivity.this)) webView.requestFocus();
    }


    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // Routing the key through onBackPressed keeps history navigation for the hardware key.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
