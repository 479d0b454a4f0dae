/*
 * Page-load hooks for the radar WebView: a starting page hides the WebView behind the progress
 * overlay and arms the 90 second timeout, and a finished page reverses both. It reads and writes
 * RadarActivity's package-level fields directly.
 */
package com.bridatro.weather.radar;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RadarWebViewClient extends WebViewClient {
    final RadarActivity activity;

    RadarWebViewClient(RadarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.activity.webView.setVisibility(View.GONE);
        this.activity.progressLayout.setVisibility(View.VISIBLE);
        this.activity.scheduleTimeout();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.progressLayout.setVisibility(View.GONE);
        this.activity.webView.setVisibility(View.VISIBLE);
        // The handler may not exist yet if no page start reached scheduleTimeout, so it is created
        // here before the pending timeout is removed.
        if (this.activity.handler == null) {
            this.activity.handler = new Handler();
        }
        this.activity.handler.removeCallbacks(this.activity.timeoutRunnable);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request,
                                WebResourceError error) {
        super.onReceivedError(view, request, error);
    }
}
