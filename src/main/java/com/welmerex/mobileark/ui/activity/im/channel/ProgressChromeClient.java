/*
 * Drives WebViewActivity's top progress bar from the page's load progress: the bar is hidden at
 * 100, and below 100 it is shown and set to the percentage.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

	final WebViewActivity activity;

	ProgressChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// 当网页加载到100%的时候，progress的visibility属性变成GONE
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			// 初始的时候progress的visibility属性是默认的VISIBLE
			if (activity.progressBar.getVisibility() == View.GONE) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
			// 设置加载到网页的百分比
			activity.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
