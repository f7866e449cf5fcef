/*
 * Keeps navigation in the attachment preview inside its WebView and refuses any page that has an
 * SSL error; page start and finish are only logged.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PreviewWebViewClient extends WebViewClient {
   final AttachPreviewActivity activity;

   PreviewWebViewClient(AttachPreviewActivity activity) {
       this.activity = activity;
   }

   @Override
   public void onPageFinished(WebView view, String url) {
       super.onPageFinished(view, url);
       Log.d(AttachPreviewActivity.TAG, "onPageFinished");
   }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
       super.onPageStarted(view, url, favicon);
   }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel() stops loading any page whose certificate check fails, instead of continuing.
        handler.cancel();
    }

    /**
     * Every link is loaded in this same WebView, and returning true tells WebView the navigation
     * was handled here.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(AttachPreviewActivity.TAG, "shouldOverrideUrlLoading");
        view.loadUrl(url);
        return true;
    }
}
