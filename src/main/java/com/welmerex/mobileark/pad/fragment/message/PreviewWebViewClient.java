package com.welmerex.mobileark.pad.fragment.message;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps attachment preview links inside the pad's web view and refuses pages whose certificate
 * fails, as the phone preview does.
 */
class PreviewWebViewClient extends WebViewClient {
    final AttachPreviewFragment fragment;

    PreviewWebViewClient(AttachPreviewFragment fragment) {
        this.fragment = fragment;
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
