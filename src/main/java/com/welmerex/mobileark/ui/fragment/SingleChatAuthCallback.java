/*
 * Completes an HTML5 request to open a one-to-one chat after IM authentication. On success it
 * builds chat info with targetId in the single-chat slot, sets its disturb flag from the session
 * visibility, posts it as message 10010 to the fragment's handler and reports success to the page.
 * A failed authentication adds an errMsg and fails the callback.
 */
package com.welmerex.mobileark.ui.fragment;

import android.os.Message;

import com.welmerex.im.iminfo.GoMessageChatActivityInfo;
import com.welmerex.mobileark.bridge.OperationCallback;
import com.welmerex.mobileark.bridge.ResultData;
import com.welmerex.util.ImMessageUtils;

import java.util.Map;

class SingleChatAuthCallback implements OperationCallback{
	final Html5Fragment fragment;
	final String targetId;
	final String targetName;
	final Map params;
	final int callbackId;
	SingleChatAuthCallback(Html5Fragment aFragment,String aTargetId,String aTargetName,Map aParams, int aCallbackId){
		fragment = aFragment;
		targetId = aTargetId;
		targetName = aTargetName;
		params = aParams;
		callbackId = aCallbackId;
	}
	@Override
	public void onResult(boolean isSucess, String errorCode,
			ResultData result) {
		if (isSucess) {
			boolean isNoDisturb = ImMessageUtils.isSessionVisible(targetId);
			// The first argument is false and targetId sits in the third slot, where the group
			// callback passes true and uses the fifth.
			GoMessageChatActivityInfo info = new GoMessageChatActivityInfo(
					false, "", targetId, targetName, "");
			info.setDisturb(isNoDisturb);
			
			Message msg = new Message();
			msg.what = 10010;
			msg.obj = info;
			fragment.getmHandler().sendMessage(msg);
			
			params.put("success", "success");
			fragment.callbackSuccess(callbackId, params);
		} else {
			params.put("errMsg", "im authentication failed");
			fragment.callbackFail(callbackId, params);
		}
	}

}
