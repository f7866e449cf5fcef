/*
 * Bundles file paths to send, a Handler and a cancelable flag, all set by the constructor.
 */
package com.welmerex.im.iminfo;

import android.os.Handler;

public class SendParams {
	public String[] filePaths;
	public boolean cancelable;
	public Handler handler;

	public SendParams(String[] filePaths, Handler handler, boolean cancelable) {
		this.filePaths = filePaths;
		this.handler = handler;
		this.cancelable = cancelable;
	}
}
