/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the error page's refresh button: hides the error page and reloads.
 */
package com.welmerex.gaea.client.html.view;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener {

	final ExmobiWebView owner;

	public RefreshClickListener(ExmobiWebView owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		owner.hideErrorPage();
		if (owner.webView != null) {
			owner.webView.reload();
		}
	}
}
