/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * places a web view element's WebView at a rectangle.
 */
package com.welmerex.gaea.client.html.view;

import android.widget.AbsoluteLayout;

import com.welmerex.gaea.client.common.Rect;

public class ShowWebViewRunnable implements Runnable {

	final ExmobiWebView owner;
	final Rect rect;

	public ShowWebViewRunnable(ExmobiWebView owner, Rect rect) {
		this.owner = owner;
		this.rect = new Rect(rect);
	}

	public void run() {
		if (owner.webView != null) {
			owner.webView.setLayoutParams(new AbsoluteLayout.LayoutParams(rect.width, rect.height, rect.x, rect.y));
		}
	}
}
