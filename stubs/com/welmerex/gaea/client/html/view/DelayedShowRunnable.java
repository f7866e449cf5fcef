/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * shows a web view element once its page has a container.
 */
package com.welmerex.gaea.client.html.view;

public class DelayedShowRunnable implements Runnable {

	final ExmobiWebView owner;

	public DelayedShowRunnable(ExmobiWebView owner) {
		this.owner = owner;
	}

	public void run() {
		owner.registerWebView();
	}
}
