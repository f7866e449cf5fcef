/*
 * Relays the result string of an AbilityActions.addGroupMembers call to its bridge under the
 * stored callback id, and ignores the success flag.
 */
package com.welmerex.mobileark.mplusexmobibridge;

import com.welmerex.mobileark.bridge.ResultCallback;

class InviteJoinCallback implements ResultCallback {

	final bridge owner;
	final int callbackId;

	InviteJoinCallback(bridge owner, int callbackId) {
		this.owner = owner;
		this.callbackId = callbackId;
	}

	@Override
	public void onResult(int requestCode, boolean isSuccess, String resultStr) {
		owner.doCallback(callbackId, resultStr);
	}
}
