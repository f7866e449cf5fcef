package com.welmerex.mobileark.mplusexmobibridge;

import com.welmerex.mobileark.bridge.ResultCallback;

class MessageChatCallback implements ResultCallback {

	final bridge owner;
	final int callbackId;

	MessageChatCallback(bridge bridge1, int i) {
		this.owner = bridge1;
		this.callbackId = i;
	}

	/**
	 * Replies under the id fixed at construction; the result's own id and flag are ignored.
	 */
	@Override
	public void onResult(int i, boolean flag, String s) {
		owner.doCallback(callbackId, s);
	}
}
