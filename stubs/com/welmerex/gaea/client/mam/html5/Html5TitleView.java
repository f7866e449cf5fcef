/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the title bar element of an HTML5 page and its page options (zoom,
 * progress, error page, bridge). The stand-in parses no engine markup, so every option keeps its
 * default and the title bar shows nothing.
 */
package com.welmerex.gaea.client.mam.html5;

import android.webkit.WebView;

import com.welmerex.gaea.client.html.element.DeviceUtils;
import com.welmerex.gaea.client.html.view.ElementView;

public class Html5TitleView extends ElementView {

	public Html5TitleView(DeviceUtils app) {
		super(app);
	}

	public boolean isZoomEnabled() {
		return false;
	}

	public boolean isProgressVisible() {
		return true;
	}

	public boolean isErrorPageEnabled() {
		return true;
	}

	public boolean isBridgeEnabled() {
		return true;
	}

	public void onPageFinished(WebView view, String url) {
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

	public void onReceivedTitle(WebView view, String title) {
	}
}
