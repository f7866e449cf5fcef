/*
 * WebView client for the document preview. Every link is loaded inside the same WebView, any SSL
 * error cancels the load, and page finish is only logged.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class DocPreviewWebViewClient extends WebViewClient {
    final DocFilePreviewPadFragment fragment;

    DocPreviewWebViewClient(DocFilePreviewPadFragment docFilePreviewPadFragment) {
        this.fragment = docFilePreviewPadFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(DocFilePreviewPadFragment.TAG, "shouldOverrideUrlLoading");
        // Returning true after loadUrl marks the navigation as handled, so the URL is loaded once,
        // by this explicit call.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        // cancel stops the request that hit the certificate error instead of proceeding with it.
        handler.cancel();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d(DocFilePreviewPadFragment.TAG, "onPageFinished");
    }
}
