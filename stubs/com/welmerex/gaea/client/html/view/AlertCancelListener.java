/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * cancel of a page's alert.
 */
package com.welmerex.gaea.client.html.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class AlertCancelListener implements DialogInterface.OnCancelListener {

	final MyWebChromeClient owner;
	final JsResult result;

	public AlertCancelListener(MyWebChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	public void onCancel(DialogInterface dialog) {
		result.cancel();
	}
}
