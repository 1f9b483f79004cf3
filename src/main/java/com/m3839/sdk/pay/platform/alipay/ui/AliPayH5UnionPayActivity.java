/*
 * Builds a WebView in code as the whole screen and loads the URL passed in the launching intent;
 * its client decides, link by link, whether the WebView or another app handles it.
 */
package com.m3839.sdk.pay.platform.alipay.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 支付宝H5支付页: loads the pay page of the key_url extra; links that are not web pages (the
 * payment app's) open in the app that handles them.
 */
public final class AliPayH5UnionPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // JavaScript is enabled so that the loaded page's scripts run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The prefix test covers both http and https links; returning false lets the
                // WebView load them itself.
                if (url.startsWith("http")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // No app takes the link: the page stays.
                }
                // Returning true tells the WebView not to load the link, whether or not an app
                // took it.
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("key_url"));
    }
}
