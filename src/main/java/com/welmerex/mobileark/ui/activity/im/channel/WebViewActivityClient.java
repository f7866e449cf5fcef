/*
 * Drives page loading for WebViewActivity. Links open inside the same WebView, JavaScript is
 * switched on as each page starts and finishes, and image click listeners are added after each
 * finished load.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewActivityClient extends WebViewClient
{

    final WebViewActivity activity;

    WebViewActivityClient(WebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        view.getSettings()
                .setJavaScriptEnabled(true);
        super.onPageFinished(view, url);
        // addImageClickListeners runs after every finished page load.
        activity.addImageClickListeners();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        view.getSettings()
                .setJavaScriptEnabled(true);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error)
    {
        // On every SSL certificate error the load is cancelled, so the page is not shown.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Loading the URL in this view and returning true keeps navigation inside the WebView
        // instead of handing it to another app.
        view.loadUrl(url);
        return true;
    }

}
