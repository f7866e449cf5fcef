/*
 * Takes JSON commands with a method name and a param object, runs the matching AbilityActions
 * call, and routes each result back to the listener supplied with the command. callByBridge
 * appends the listener to a static list and uses its 1-based position as the callback id. The
 * first listener gets id 1 and slot 0. Each result callback hands that id to doCallback, which
 * invokes the listener and then clears its slot.
 */
package com.welmerex.mobileark.mplusexmobibridge;

import com.welmerex.mobiark.mebridge.MplusExmobiBridgeCallBackListener;
import com.welmerex.mobileark.bridge.AbilityActions;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class bridge {

	/**
	 * Shared by all bridge instances. Slots are set to null and never removed, so ids already
	 * handed out keep pointing at their own slot.
	 */
	private static ArrayList callbacks = new ArrayList();

	public bridge() {
	}

	final void doCallback(int callbackId, String result) {
		((MplusExmobiBridgeCallBackListener) callbacks.get(callbackId - 1)).callback(result);
		callbacks.set(callbackId - 1, null);
	}

	private void doMethod(int callbackId, String method, JSONObject param) {
		if (method.equals("test")) 
			AbilityActions.replyIncome(callbackId, param, new TestCallback(this));
		if (method.equals("openMessageChat")) 
			AbilityActions.openImChat(callbackId, param, new MessageChatCallback(this, callbackId));
		if (method.equals("openGroupChat")) 
			AbilityActions.openGroupChat(callbackId, param, new GroupChatCallback(this, callbackId));
		if (method.equals("inviteJoinGroupChat")) 
			AbilityActions.addGroupMembers(callbackId, param, new InviteJoinCallback(this, callbackId));
		if (method.equals("createGroupChat"))
			AbilityActions.createGroup(callbackId, param, new CreateGroupChatCallback(this, callbackId));
	}

	public int callByBridge(String s, MplusExmobiBridgeCallBackListener listener)
	{
		byte ret = -1;
		try {
			JSONObject obj = new JSONObject(s);
			String method = obj.optString("method");
			// getJSONObject throws JSONException when param is absent or not an object, so the
			// call returns -1 without registering the listener.
			JSONObject param = obj.getJSONObject("param");
			if (method != null && method.length() != 0) {
				callbacks.add(listener);
				int i = callbacks.size();
				doMethod(i, method, param);
				ret = 0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
