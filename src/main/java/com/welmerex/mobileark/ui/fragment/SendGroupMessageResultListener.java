/*
 * Reports a group send's outcome to the page through the SendGroupMessageCallback that created it,
 * reusing its fragment, callback id and params. Success adds "sendGroupMessage"; failure stores
 * the IM error text as errMsg.
 */
package com.welmerex.mobileark.ui.fragment;

import com.welmerex.im.group.SendCallback;

class SendGroupMessageResultListener implements SendCallback {
	final SendGroupMessageCallback parent;
	SendGroupMessageResultListener (SendGroupMessageCallback aParent){
		parent = aParent;
	}
	@Override
	public void onSuccess() {
		parent.params.put("sendGroupMessage", "success");
		parent.fragment.callbackSuccess(parent.callbackId, parent.params);
	}

	@Override
	public void onFailure(String errorMsg) {
		parent.params.put("errMsg", errorMsg);
		parent.fragment.callbackFail(parent.callbackId, parent.params);
	}
}
