/*
 * On message 1105 it reads a list of GroupOrMemberData from msg.obj and turns each entry whose
 * type is "1" into a JSON object holding id and name. It appends these objects to the caller's
 * items list and stores that list under "orgGroups" in params. It then reports success to the
 * Html5Fragment with the stored callback id. Other message codes are ignored.
 */
package com.welmerex.mobileark.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.response.GetOnlineGroupOrMemberResponse.GroupOrMemberData;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class GroupMemberHandler extends Handler {
	
	final Html5Fragment fragment;
	final List items;
	final Map params;
	final int callbackId;
	
	GroupMemberHandler(Html5Fragment fragment, List items, Map params, int callbackId) {
		this.fragment = fragment;
		this.items = items;
		this.params = params;
		this.callbackId = callbackId;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1105:
		{
			List<GroupOrMemberData> memobers = (List<GroupOrMemberData>) msg.obj;
			for (GroupOrMemberData m:memobers) {
				// type "1" marks a group
				if ("1".equals(m.type)) {
					JSONObject child = new JSONObject();
					try {
						child.put("id", m.contactid);
						child.put("name", m.displayname);
					} catch (JSONException e) {}
					items.add(child);

				}
			}
			// items is the list passed in by the caller, so any entries already in it stay ahead
			// of the new groups.
			params.put("orgGroups", items);
			fragment.callbackSuccess(callbackId, params);
		}
		break;
		}
	}

}
