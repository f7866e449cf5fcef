/*
 * Relays the result of a replyIncome call to its bridge, using the request code rather than a
 * stored id as the callback id.
 */
package com.welmerex.mobileark.mplusexmobibridge;

import com.welmerex.mobileark.bridge.ResultCallback;

class TestCallback implements ResultCallback {

	final bridge owner;

	TestCallback(bridge owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int requestCode, boolean isSuccess, String resultStr) {
		owner.doCallback(requestCode, resultStr);
	}
}
