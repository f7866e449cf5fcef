/*
 * Reports an HTML5 chat send's outcome to the page, reading fragment, callback id and params from
 * the SendChatMessageCallback that created it. Success adds "sendChatMessage"; failure puts the IM
 * error text under errMsg.
 */
package com.welmerex.mobileark.ui.fragment;

import com.welmerex.im.group.SendCallback;

class SendChatMessageResultListener implements SendCallback {
	final SendChatMessageCallback parent;
	SendChatMessageResultListener (SendChatMessageCallback aParent){
		parent = aParent;
	}
	@Override
	public void onSuccess() {
		parent.params.put("sendChatMessage", "success");
		parent.fragment.callbackSuccess(parent.callbackId, parent.params);
	}

	@Override
	public void onFailure(String errorMsg) {
		parent.params.put("errMsg", errorMsg);
		parent.fragment.callbackFail(parent.callbackId, parent.params);
	}
}
