/*
 * Builds the parameter map for the mapps.contact.myfriend.accorreject call from a FriendInfo and a
 * flag string. Callers read it through getParams and may add entries with addParam before sending.
 */
package com.welmerex.contact.connect.params;

import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.AccorRejectFriendtypeResponse;
import com.welmerex.contact.connect.response.GetMyFriendResponse.FriendInfo;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

public class AcceptRejectFriendRequest implements ApiRequest {
	private Map params = new HashMap();

	public AcceptRejectFriendRequest(FriendInfo fi, String flag) {
		params.put("format", "json");
		params.put("v", "1.0");
		String language = Global.getInstance().getContext()
				.getResources().getConfiguration().locale.getLanguage();
		// Only an English device locale maps to "1"; Chinese and every other language map to "0",
		// so a French locale sends "0".
		if ("zh".equalsIgnoreCase(language)) {
			params.put("language", "0");
		} else if ("en".equalsIgnoreCase(language)) {
			params.put("language", "1");
		} else {
			params.put("language", "0");
		}
		params.put("method", "mapps.contact.myfriend.accorreject");

		params.put("reqloginid", fi.reqloginid);
		params.put("friendid", fi.friendid);
		params.put("typeid", fi.typeid);
		params.put("flag", flag);
	}

	@Override
	public Map getParams() {
		// Returns the live map, so later addParam calls still show up in it.
		return params;
	}

	@Override
	public void validate() {
	}

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	@Override
	public Class getResponseClass() {
		return AccorRejectFriendtypeResponse.class;
	}

}
