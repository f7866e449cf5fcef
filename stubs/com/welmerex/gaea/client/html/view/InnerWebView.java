/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the WebView of a web view element.
 */
package com.welmerex.gaea.client.html.view;

import android.content.Context;
import android.webkit.WebView;

public class InnerWebView extends WebView {

	final ExmobiWebView owner;

	public InnerWebView(ExmobiWebView owner, Context context) {
		super(context);
		this.owner = owner;
	}
}
