/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * cancel of a page's file chooser: the pending upload gets no file.
 */
package com.welmerex.gaea.client.html.view;

import android.content.DialogInterface;

public class FileChooserCancelListener implements DialogInterface.OnCancelListener {

	final MyWebChromeClient owner;

	public FileChooserCancelListener(MyWebChromeClient owner) {
		this.owner = owner;
	}

	public void onCancel(DialogInterface dialog) {
		answerNone();
	}

	static void answerNone() {
		if (ExmobiWebView.uploadMessage != null) {
			ExmobiWebView.uploadMessage.onReceiveValue(null);
			ExmobiWebView.uploadMessage = null;
		}
		if (ExmobiWebView.uploadMessageAboveL != null) {
			ExmobiWebView.uploadMessageAboveL.onReceiveValue(null);
			ExmobiWebView.uploadMessageAboveL = null;
		}
	}
}
