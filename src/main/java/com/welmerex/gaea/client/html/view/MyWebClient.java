/*
 * Drives page-load handling for an ExmobiWebView. Page start and finish hide the engine's loading
 * indicator and inject bridge scripts; tel links open the dialer. Load errors go to an optional
 * script function, to the html5 page and to an error page, and SSL errors follow the owner's
 * rejectSslError flag. Requests for encrypted local files are decrypted and served directly as
 * HTML, JavaScript or CSS. currentUrl, set in onPageStarted and cleared in onPageFinished, pairs
 * each finish with a start.
 */
package com.welmerex.gaea.client.html.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welmerex.gaea.client.common.AppConfig;
import com.welmerex.gaea.client.html.js.JScript;
import com.welmerex.gaea.client.util.EncryptUtil;
import com.welmerex.gaea.client.util.LogUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.NativeJson;

public class MyWebClient extends WebViewClient
{
	final ExmobiWebView owner;

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		boolean temp = (url.startsWith("http")) || (url.startsWith("https"));
		owner.currentUrl = url;
		// The loading indicator is hidden at most once per owner for http URLs, because
		// pageStartNotified is never reset here.
		if ((temp) && 
				(!owner.pageStartNotified)) {
			com.welmerex.gaea.client.base.Global.getEngine().hideLoading(owner.getPage());
			owner.pageStartNotified = true;
		}
		// The bridge scripts are injected on every page start, including hash or repeat loads.
		owner.injectBridgeScripts();
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		// A finish is handled only when a start was recorded since the last finish and the web
		// view still exists.
		if ((owner.currentUrl != null) && (owner.currentUrl.length() != 0) && (owner.webView != null)) {
			// For pages whose start did not hide the loading indicator, it is hidden here instead.
			if (!owner.pageStartNotified) {
				com.welmerex.gaea.client.base.Global.getEngine().hideLoading(owner.getPage());
			}

			if (owner.html5Page == null) {
				owner.bindHtml5Page();
			}
			if (owner.html5Page != null) {
				owner.html5Page.onPageFinished(view, url);
			}
		}

		// Clearing this makes a second finish without a new start do nothing.
		owner.currentUrl = "";
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// The tel: check ignores case; returning true stops the WebView from loading the URL
		// itself.
		if (url.toLowerCase().startsWith("tel:"))
		{
			Intent sendIntent = new Intent("android.intent.action.DIAL", Uri.parse(url));

			sendIntent.setFlags(268435456);
			((Activity)view.getContext()).startActivity(sendIntent);
			return true;
		}

		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		view.getUrl();

		JScript js = owner.getPage().script;
		if ((js != null) && 
				(owner.onErrorJsFunction != null) && 
				(owner.onErrorJsFunction.length() > 0)) {
			// The failing URL is passed to the script function as {"url": ...}, following the same
			// pattern as the title callback.
			JSONObject json = new JSONObject();
			try {
				json.put("url", failingUrl);
			} catch (JSONException e1) {
			}
			NativeJson nativejson = new NativeJson(json.toString());
			Object[] args = { nativejson };
			js.callJSFunction(owner.onErrorJsFunction, args);
		}

		if (owner.html5Page == null) {
			owner.bindHtml5Page();
		}
		if (owner.html5Page != null) {
			owner.html5Page.onReceivedError(view, errorCode, 
					description, failingUrl);
		}
		if (owner.html5Page != null) {
			// When an html5 page is bound, its setting decides whether the owner's error page is
			// shown.
			owner.showErrorPage = owner.html5Page.isErrorPageEnabled();
		}
		if (owner.showErrorPage)
			owner.showErrorPage();
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	{
		if (!owner.rejectSslError)
			handler.proceed();
		else
			handler.cancel();
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url)
	{
		if (EncryptUtil.isEncryptedUrl(url)) {
			String fileName = url;

			if ((fileName != null) && (fileName.indexOf("?") >= 0)) {
				fileName = fileName.substring(0, fileName.indexOf("?"));
			}

			if ((fileName != null) && (fileName.indexOf(".html#") > 0)) {
				fileName = fileName.substring(0, 
						fileName.indexOf("html#"));
				fileName = fileName + "html";
			}

			if ((fileName != null) && (fileName.indexOf(".htm#") > 0)) {
				fileName = fileName.substring(0, 
						fileName.indexOf("htm#"));
				fileName = fileName + "htm";
			}
			File file = new File(fileName.replace("file://", ""));

			// Only existing regular files that EncryptUtil reports as encrypted are decrypted;
			// anything else falls back to the default handling.
			if ((file.exists()) && (!file.isDirectory()) && (EncryptUtil.isEncryptedFile(file))) {
				DecryptInputStream fis = null;
				try {
					fis = new DecryptInputStream(file, 
							AppConfig
							.getInstance().fileKey);
					// the first 3 bytes of the stream are not part of the content
					fis.skip(3L);
					// The MIME type is chosen by substrings of the full URL, with HTML tested
					// first; any other type gives null, which is returned after the stream is
					// closed.
					WebResourceResponse response = (url.contains(".html")) || (url.contains(".htm")) ? 
							new WebResourceResponse("text/html", "UTF-8", fis) : 
								(url.contains(".js")) ? new WebResourceResponse("text/javascript", "UTF-8", fis) : 
									(url.contains(".css")) ? new WebResourceResponse("text/css", "UTF-8", fis) : null;
					if (response == null) {
						fis.close();
					}
					// With a response, the stream is left open because the WebView reads the
					// content from it.
					return response;
				}
				catch (Exception e) {
					// After a failure the stream is closed, and the request falls back to the
					// default handling below.
					LogUtil.error("shouldInterceptRequest(): " + e.getMessage());
					if (fis != null) {
						try {
							fis.close();
						} catch (Exception e2) {
						}
					}
				}
			}
		}
		return super.shouldInterceptRequest(view, url);
	}

	public MyWebClient(ExmobiWebView owner) {
		this.owner = owner;
	}

}
