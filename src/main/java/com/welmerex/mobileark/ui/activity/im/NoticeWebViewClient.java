package com.welmerex.mobileark.ui.activity.im;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links of a system message page inside the same WebView; pages with certificate errors
 * are not shown.
 */
class NoticeWebViewClient extends WebViewClient {
    final SysMsgedetailActivity activity;

    NoticeWebViewClient(SysMsgedetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
