/*
 * Chrome client that drives the fragment's progress bar and title from the WebView. Progress below
 * 100 shows and updates the bar. Progress 100 hides it and dispatches a clientready event into the
 * page. Any title other than Loading becomes the fragment's title text.
 */
package com.welmerex.mobileark.ui.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class Html5ChromeClient
  extends WebChromeClient
{
  final Html5Fragment fragment;

  Html5ChromeClient(Html5Fragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onProgressChanged(WebView view, int progress)
  {
    if (progress == 100)
    {
      this.fragment.progressbar.setVisibility(View.GONE);
      this.fragment.html5_wb.loadUrl(new StringBuilder().append("javascript:")
          .append("var e = document.createEvent('HTMLEvents');var evt = 'clientready';e.initEvent(evt, false, true);document.dispatchEvent(e);")
          .toString());
    }
    else
    {
      // An earlier finished load may have hidden the bar, so it is made visible again before the
      // new value is set.
      if (this.fragment.progressbar.getVisibility() == View.GONE) {
        this.fragment.progressbar.setVisibility(View.VISIBLE);
      }
      this.fragment.progressbar.setProgress(progress);
    }
    super.onProgressChanged(view, progress);
  }
  
  @Override
  public void onReceivedTitle(WebView view, String title)
  {
    super.onReceivedTitle(view, title);
    if (!title.equals("Loading")) {
      this.fragment.mTvTitle.setText(title);
    }
  }
}
