/*
 * WebChromeClient that forwards page progress to one ProgressBar, dispatching on an integer kind.
 */
package web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows a page's loading progress in a bar, chosen by kind. Kind 2 (WebActivity): the bar
 * follows the progress (0 to 100) and hides once the page has loaded.
 */
public final class ProgressChromeClient extends WebChromeClient {
    public final ProgressBar progressBar;
    public final int kind;

    public ProgressChromeClient(ProgressBar progressBar, int kind) {
        this.progressBar = progressBar;
        this.kind = kind;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        switch (kind) {
            case 2:
                progressBar.setProgress(newProgress);
                // Hidden only at exactly 100; a later navigation that reports lower progress shows
                // the bar again.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                break;
            default:
                // Any other kind fails on the first progress callback, not at construction, so
                // only kind 2 may be passed.
                throw new IllegalStateException("ProgressChromeClient kind " + kind + " has no bar");
        }
        super.onProgressChanged(view, newProgress);
    }
}
