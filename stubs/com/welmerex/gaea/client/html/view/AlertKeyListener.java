/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * Back on a page's alert confirms it.
 */
package com.welmerex.gaea.client.html.view;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.JsResult;

public class AlertKeyListener implements DialogInterface.OnKeyListener {

	final MyWebChromeClient owner;
	final JsResult result;

	public AlertKeyListener(MyWebChromeClient owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			result.confirm();
			dialog.dismiss();
			return true;
		}
		return false;
	}
}
