package com.welmerex.mobileark.mplusexmobibridge;

import com.welmerex.mobiark.mebridge.MplusExmobiBridgeCallBackListener;
import com.welmerex.mobileark.bridge.AbilityActions;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class bridge {

	/**
	 * Static, so it is shared by every bridge instance. An id is the 1-based position of its
	 * listener in this list.
	 */
	private static ArrayList callbacks = new ArrayList();

	public bridge() {
	}

	/**
	 * The slot is set to null rather than removed, so later ids keep their positions.
	 */
	final void doCallback(int i, String s) {
		((MplusExmobiBridgeCallBackListener) callbacks.get(i - 1)).callback(s);
		callbacks.set(i - 1, null);
	}

	private void doMethod(int i, String s, JSONObject jsonobject) {
		if (s.equals("test")) 
			AbilityActions.replyIncome(i, jsonobject, new TestCallback(this));
		if (s.equals("openMessageChat")) 
			AbilityActions.openImChat(i, jsonobject, new MessageChatCallback(this, i));
		if (s.equals("openGroupChat")) 
			AbilityActions.openGroupChat(i, jsonobject, new GroupChatCallback(this, i));
		if (s.equals("inviteJoinGroupChat")) 
			AbilityActions.addGroupMembers(i, jsonobject, new InviteJoinCallback(this, i));
		if (s.equals("createGroupChat"))
			AbilityActions.createGroup(i, jsonobject, new CreateGroupChatCallback(this, i));
	}

	/**
	 * Returns 0 once a method is dispatched. Returns -1 for bad JSON, a missing "param" object or
	 * an empty method name.
	 */
	public int callByBridge(String s, MplusExmobiBridgeCallBackListener mplusexmobibridgecallbacklistener)
	{
		byte ret = -1;
		try {
			JSONObject obj = new JSONObject(s);
			String method = obj.optString("method");
			JSONObject jsonobject1 = obj.getJSONObject("param");
			if (method != null && method.length() != 0) {
				// Stored before dispatch so a callback fired inside doMethod finds its listener.
				// An unknown method name still takes an id.
				callbacks.add(mplusexmobibridgecallbacklistener);
				int i = callbacks.size();
				doMethod(i, method, jsonobject1);
				ret = 0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
