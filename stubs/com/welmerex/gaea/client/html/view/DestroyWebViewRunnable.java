/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * destroys a released web view element's WebView.
 */
package com.welmerex.gaea.client.html.view;

public class DestroyWebViewRunnable implements Runnable {

	final ExmobiWebView owner;

	public DestroyWebViewRunnable(ExmobiWebView owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.webView != null) {
			owner.webView.destroy();
			owner.webView = null;
		}
	}
}
