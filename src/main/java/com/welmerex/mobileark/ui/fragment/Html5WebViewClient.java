/*
 * WebView client that keeps every navigation inside the fragment's WebView and prepares each
 * finished page for the bridge. On page finish it marks the URL loaded and injects the fragment's
 * JSBridge script before firing plusready, so page code reacting to that event can already use the
 * bridge. It then runs onLoad once and clears history when requested. SSL errors cancel the load.
 */
package com.welmerex.mobileark.ui.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welmerex.util.KeyboardUtils;

class Html5WebViewClient
  extends WebViewClient
{
  final Html5Fragment fragment;

  Html5WebViewClient(Html5Fragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    this.fragment.urlLoaded = true;
    this.fragment.html5_wb.loadUrl("javascript:" + this.fragment.JSBridge);
    this.fragment.html5_wb.loadUrl(new StringBuilder().append("javascript:")
        .append("var e = document.createEvent('HTMLEvents');var evt = 'plusready';e.initEvent(evt, false, true);document.dispatchEvent(e);")
        .toString());
    // Bundled asset pages do not count as the first load. The loaded flag then stops onLoad from
    // running again on later pages.
    if ((!url.startsWith("file:///android_asset/")) && (!this.fragment.loaded))
    {
      this.fragment.onLoad();
      this.fragment.loaded = true;
    }
    if (this.fragment.needClearHistory)
    {
      this.fragment.html5_wb.clearHistory();
      this.fragment.needClearHistory = false;
    }
  }
  
  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);
  }
  
  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    handler.cancel();
  }
  
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    KeyboardUtils.hideSoftInput(this.fragment.mActivity);
    view.loadUrl(url);
    return true;
  }
}
