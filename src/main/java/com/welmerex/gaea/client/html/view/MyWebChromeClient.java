/*
 * Connects WebView browser-chrome callbacks to the owning ExmobiWebView, reading and writing its
 * fields directly. Progress updates drive the owner's progress bar and a page-ready notice. Titles
 * go to an optional script function and to the bound html5 page. Full-screen custom views swap
 * places with the web view inside a cached parent. File-chooser requests store their callback in
 * static ExmobiWebView fields before showing a three-entry chooser dialog, and script alerts
 * become native dialogs. The html5 page is bound lazily with bindHtml5Page before each use and may
 * still be null afterwards.
 */
package com.welmerex.gaea.client.html.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.welmerex.gaea.client.html.js.JScript;
import com.welmerex.gaea.client.mam.html5.ChooserDialog;
import com.welmerex.gaea.client.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.NativeJson;

public class MyWebChromeClient extends WebChromeClient
{
	/**
	 * Holds all the state these callbacks read and update; this client keeps none of its own
	 * beyond lastUrl.
	 */
	final ExmobiWebView owner;
	/**
	 * Stores the URL of the last page that reached full progress, so a later hash change within
	 * that page can be told apart from a new load.
	 */
	String lastUrl = "webviewtempurl";

	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		String currUrl = view.getUrl();

		// hash changes within the already loaded page are not treated as a new load
		if ((currUrl != null) && (currUrl.length() > 0) && 
				(currUrl.indexOf(this.lastUrl) >= 0) && 
				((currUrl.indexOf("#") > 0) ||
						(currUrl.equals(this.lastUrl)))) {
			// Returning early skips the page-ready notice, html5 binding and progress bar updates;
			// for example, with lastUrl "a.html", the URL "a.html#top" returns here, while
			// "b.html" falls through.
			super.onProgressChanged(view, newProgress);
			return;
		}

		if ((currUrl != null) && (currUrl.length() > 0)) {
			// On completion the URL is remembered so later hash changes on it are ignored, and the
			// owner is told that the page is ready.
			if (newProgress == 100) {
				this.lastUrl = view.getUrl();
				owner.onPageReady();
			}

		}

		if (owner.html5Page == null) {
			owner.bindHtml5Page();
		}
		if (owner.html5Page != null) {
			// When an html5 page is bound, its setting replaces showProgress; otherwise the
			// owner's current value is kept.
			owner.showProgress = owner.html5Page.isProgressVisible();
		}

		if (owner.showProgress) {
			if (newProgress >= 100) {
				owner.progressBar.setVisibility(8);
			} else {
				// The bar's visibility is changed only when it is currently hidden, so repeated
				// progress steps just update its value.
				if (owner.progressBar.getVisibility() == 8) {
					owner.progressBar.setVisibility(0);
				}

				owner.progressBar.setProgress(newProgress);
			}
		}
		else owner.progressBar.setVisibility(8);


		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title)
	{
		super.onReceivedTitle(view, title);

		JScript js = owner.getPage().script;
		if ((js != null) && 
				(owner.onTitleJsFunction != null) && 
				(owner.onTitleJsFunction.length() > 0)) {
			// The title is wrapped as {"title": ...} and passed to the script function as a single
			// NativeJson argument; a JSONException is ignored, which leaves the object empty.
			JSONObject json = new JSONObject();
			try {
				json.put("title", title);
			}
			catch (JSONException e) {
			}
			NativeJson nativeJson = new NativeJson(json.toString());
			Object[] args = { nativeJson };
			js.callJSFunction(owner.onTitleJsFunction, args);
		}

		if (owner.html5Page == null) {
			owner.bindHtml5Page();
		}
		if (owner.html5Page != null)
			owner.html5Page.onReceivedTitle(view, title);
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback)
	{
		// This static flag is shared by every ExmobiWebView, not only this owner.
		ExmobiWebView.customViewShowing = true;
		// The parent is cached on first use because the web view is removed from it below and
		// could no longer supply it.
		if (owner.contentParent == null) {
			owner.contentParent = ((ViewGroup)owner.webView.getParent());
		}

		Activity activity = (Activity)com.welmerex.gaea.client.base.Global.getContext();
		activity.setRequestedOrientation(0);

		// Only one custom view is shown at a time; a second request is refused at once through its
		// own callback.
		if (owner.customView != null)
			callback.onCustomViewHidden();
		else {
			ViewGroup.LayoutParams params = owner.contentParent.getLayoutParams();

			view.getContext().getResources().getDisplayMetrics();
			params.width = -1;
			params.height = -1;
			if (owner.webView != null) {
				// The web view is taken out so the custom view can fill the parent;
				// onHideCustomView adds it back.
				owner.contentParent.removeView(owner.webView);
			}
			try
			{
				// A failure in addView is swallowed, and the view is still recorded as shown.
				owner.contentParent.addView(view, 
					new AbsoluteLayout.LayoutParams(
					-1, 
					-1, 
					0, 
					0));
			} catch (Exception e) {
			}
			owner.customView = view;
			owner.customViewCallback = callback;
		}
	}

	@Override
	public void onHideCustomView()
	{
		ExmobiWebView.customViewShowing = false;
		if (owner.contentParent == null) {
			owner.contentParent = ((ViewGroup)owner.webView.getParent());
		}

		owner.contentParent.getLayoutParams();

		// The page's configured orientation is restored if it has one; otherwise the orientation
		// is reset.
		if ((owner.getPage().orientation != null) && (owner.getPage().orientation.length() > 0)) {
			ResourceUtil.setOrientation(owner.getPage().orientation);
		}
		else {
			ResourceUtil.resetOrientation();
		}
		// The swap back happens only if a custom view was recorded, and the stored callback is
		// then told that it is hidden.
		if (owner.customView != null)
		{
			owner.contentParent.removeView(owner.customView);
			owner.customView = null;

			if (owner.webView != null) {
				owner.contentParent.addView(owner.webView);
			}
			owner.customViewCallback.onCustomViewHidden();
		}
	}

	@Override
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
	{
		// The older chooser forms set uploadMessage and clear uploadMessageAboveL, while
		// onShowFileChooser does the reverse, so only one of the two is set at a time.
		ExmobiWebView.uploadMessage = uploadMsg;
		ExmobiWebView.uploadMessageAboveL = null;
		openFileChooser();
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result)
	{
		String title = com.welmerex.gaea.client.common.ResourceStrings.getString("exmobi_res_msg_tip", view.getContext());

		AlertDialog.Builder builder = new AlertDialog.Builder(view
				.getContext());
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setCancelable(true);
		// Each listener gets the JsResult so the script's alert call is finished however the
		// dialog closes.
		builder.setPositiveButton(17039370, new AlertConfirmListener(this, result));
		builder.setOnCancelListener(new AlertCancelListener(this, result));
		builder.setOnKeyListener(new AlertKeyListener(this, result));
		builder.create();
		builder.show();
		// Returning true tells the WebView that this client shows the alert itself.
		return true;
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams)
	{
		ExmobiWebView.uploadMessageAboveL = uploadMsg;
		ExmobiWebView.uploadMessage = null;
		openFileChooser();

		// Returning true means this client has taken the callback and must answer it through the
		// chooser flow.
		return true;
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)
	{
		ExmobiWebView.uploadMessage = uploadMsg;
		ExmobiWebView.uploadMessageAboveL = null;
		openFileChooser();
	}

	public void openFileChooser()
	{
		// The entries are, in order, camera, photo upload and file upload, with their labels
		// looked up by resource name through ResourceUtil; FileChooserClickListener handles the
		// picks.
		ChooserDialog dialog = new ChooserDialog(
				com.welmerex.gaea.client.base.Global.getContext(), 
				new String[] {
						com.welmerex.gaea.client.base.Global.getContext().getResources().getString(
								ResourceUtil.getResourceId(com.welmerex.gaea.client.base.Global.getContext(), "R.string.exmobi_mam_html5_camera")),
								com.welmerex.gaea.client.base.Global.getContext().getResources().getString(
										ResourceUtil.getResourceId(com.welmerex.gaea.client.base.Global.getContext(), "R.string.exmobi_mam_html5_photoupload")), 
										com.welmerex.gaea.client.base.Global.getContext().getResources().getString(
												ResourceUtil.getResourceId(com.welmerex.gaea.client.base.Global.getContext(), "R.string.exmobi_mam_html5_fileupload")) });

		dialog.setOnItemClickListener(new FileChooserClickListener(this));
		dialog.setTitle(com.welmerex.gaea.client.base.Global.getContext()
				.getResources()
				.getString(
						ResourceUtil.getResourceId(com.welmerex.gaea.client.base.Global.getContext(), "R.string.exmobi_mam_html5_selectupload")));

		Window window = dialog.getWindow();
		window.setGravity(17);

		window.setWindowAnimations(com.welmerex.gaea.client.util.ResourceUtil.getResourceId(com.welmerex.gaea.client.base.Global.getContext(),"R.style.exmobi_mam_html5_AnimationList"));

		dialog.show();
		// The cancel listener is attached after show, so cancelling is still routed to
		// FileChooserCancelListener.
		dialog.setOnCancelListener(new FileChooserCancelListener(this));
	}

	public MyWebChromeClient(ExmobiWebView owner) {
		this.owner = owner;
	}

}
