/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * loads an address into a web view element on the UI thread.
 */
package com.welmerex.gaea.client.html.view;

public class LoadUrlRunnable implements Runnable {

	final ExmobiWebView owner;
	final String url;

	public LoadUrlRunnable(ExmobiWebView owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	public void run() {
		if (owner.webView != null) {
			owner.webView.loadUrl(url);
		}
	}
}
