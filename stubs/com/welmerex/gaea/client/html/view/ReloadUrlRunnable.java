/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * loads a web view element's new start address.
 */
package com.welmerex.gaea.client.html.view;

public class ReloadUrlRunnable implements Runnable {

	final ExmobiWebView owner;

	public ReloadUrlRunnable(ExmobiWebView owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.webView != null) {
			owner.webView.loadUrl(owner.startUrl);
		}
	}
}
