package com.welmerex.mobileark.mplusexmobibridge;

import com.welmerex.mobileark.bridge.ResultCallback;

class TestCallback implements ResultCallback {

	final bridge owner;

	TestCallback(bridge bridge1) {
		this.owner = bridge1;
	}

	/**
	 * Answers with the id carried by the result, not one fixed at construction; the flag is
	 * ignored.
	 */
	@Override
	public void onResult(int i, boolean flag, String s) {
		owner.doCallback(i, s);
	}
}
