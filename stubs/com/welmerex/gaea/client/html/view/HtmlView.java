/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * a web view handed to the engine to show natively.
 */
package com.welmerex.gaea.client.html.view;

import android.webkit.WebView;

public class HtmlView {

	public static class WebViewInfo {

		public WebView webView;
		public String fullUrl;
		public boolean isLocalFile;
		public int viewId;
	}
}
