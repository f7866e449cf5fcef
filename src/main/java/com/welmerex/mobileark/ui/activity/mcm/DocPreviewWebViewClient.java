/*
 * WebView client for document preview: logs page completion, cancels any page load that reports an
 * SSL error, and keeps every link the view follows inside the same WebView.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class DocPreviewWebViewClient extends WebViewClient{

	final DocFilePreviewActivity  activity;
    
	DocPreviewWebViewClient(DocFilePreviewActivity  activity){
		this.activity=activity;
	}
	
@Override
public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    Log.d(DocFilePreviewActivity.TAG, "onPageFinished");
	
}

@Override
public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
	
}
@Override
public void onReceivedSslError(WebView view,
		SslErrorHandler handler, SslError error) {
	// Reject pages whose certificate cannot be verified
	handler.cancel();
}

@Override
public boolean shouldOverrideUrlLoading(WebView view, String url) {
	Log.d(DocFilePreviewActivity.TAG,
	"shouldOverrideUrlLoading");
	// Loading the URL in this view and returning true tells the system the app handled the link,
	// so it is not passed to another app.
	view.loadUrl(url);
	return true;
}

}
