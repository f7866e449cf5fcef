/*
 * Sends a group message from an HTML5 page once IM authentication finishes. On success, a message
 * of at most 2047 characters goes to groupId through ImManager, and SendGroupMessageResultListener
 * reports the outcome. A longer message or failed authentication fails the page callback
 * immediately.
 */
package com.welmerex.mobileark.ui.fragment;

import java.util.Map;

import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.bridge.OperationCallback;
import com.welmerex.mobileark.bridge.ResultData;

class SendGroupMessageCallback implements OperationCallback {
	final Html5Fragment fragment;
	final String message;
	final Map params;
	final int callbackId;
	final String groupId;
	SendGroupMessageCallback(Html5Fragment aFragment,String aMessage,Map aParams,int aCallbackId,String aGroupId){
		fragment = aFragment;
		message = aMessage;
		params = aParams;
		callbackId = aCallbackId;
		groupId = aGroupId;
	}
	@Override
	public void onResult(boolean isSucess, String errorCode,
			ResultData result) {
		if (isSucess) {
			// The limit is inclusive: 2047 characters are sent, 2048 are refused.
			if (message.length() <= 2047) {
				ImManager.getInstance().sendByHtml5(groupId, message,
						new SendGroupMessageResultListener(this));
			} else {
				params.put("errMsg", "message too long");
				fragment.callbackFail(callbackId, params);
			}
		} else {
			params.put("errMsg", "im authentication failed");
			fragment.callbackFail(callbackId, params);
		}
	}

}
