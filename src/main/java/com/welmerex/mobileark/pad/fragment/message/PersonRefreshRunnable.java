/*
 * Runnable that closes the dialogs of the client's outerFragment when it runs.
 */
package com.welmerex.mobileark.pad.fragment.message;

class PersonRefreshRunnable implements Runnable{

	final AttachPreviewWebChromeClient client;
	PersonRefreshRunnable(AttachPreviewWebChromeClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.outerFragment.dismissDialogs();
	}
}
