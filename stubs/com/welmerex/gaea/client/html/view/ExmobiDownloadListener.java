/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * hands a web view's downloads to the system's viewer.
 */
package com.welmerex.gaea.client.html.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

public class ExmobiDownloadListener implements DownloadListener {

	final ExmobiWebView owner;
	final Context context;

	public ExmobiDownloadListener(ExmobiWebView owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
