/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * OK of a page's alert.
 */
package com.welmerex.gaea.client.html.view;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class AlertConfirmListener implements DialogInterface.OnClickListener {

	final MyWebChromeClient owner;
	final JsResult result;

	public AlertConfirmListener(MyWebChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
