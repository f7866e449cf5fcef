package com.welmerex.mobileark;

import android.os.Looper;
import android.webkit.WebView;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's web view, which (as the platform's does since Android 4.3) refuses a page load from
 * any thread but the UI thread: Robolectric's WebView takes it from any thread. Tests that call
 * into a page from another thread, as the JavaScript bridge does, take it with
 * @Config(shadows = UiThreadWebView.class).
 */
@Implements(WebView.class)
public class UiThreadWebView extends ShadowWebView {

	@Override
	@Implementation
	protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("A WebView method was called on thread '" + Thread.currentThread().getName()
					+ "'. All WebView methods must be called on the same thread.");
		}
		super.loadUrl(url, additionalHttpHeaders);
	}
}
