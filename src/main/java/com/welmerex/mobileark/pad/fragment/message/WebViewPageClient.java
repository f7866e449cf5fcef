/*
 * Web view client for the content page. After each page finishes loading, it turns on JavaScript
 * and asks the fragment to inject its image click script.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewPageClient extends WebViewClient {
    final WebViewPadFragment fragment;

    WebViewPageClient(WebViewPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // JavaScript is enabled before injectImageClickScript is called.
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageFinished(view, url);
        fragment.injectImageClickScript();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // On an SSL error the load is cancelled rather than continued.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link is loaded in the same web view. Returning true tells WebView that the URL has
        // been handled here.
        view.loadUrl(url);
        return true;
    }
}
