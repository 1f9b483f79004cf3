/*
 * Hosts a single WebView with JavaScript on and a default WebViewClient, so links followed in the
 * page load in this same view.
 */
package com.tp.adx.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The module's own page for landing pages: a WebView showing the "inner_adx_url" extra.
 */
public class InnerWebViewActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("inner_adx_url"));
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history and leaves the activity only when there is no page
        // left to return to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity runs its own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
