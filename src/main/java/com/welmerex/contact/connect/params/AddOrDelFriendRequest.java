/*
 * Builds the parameters for mapps.contact.myfriend.addordel, version 1.1, from a FriendInfo and a
 * flag. accloginid, typeid and flag are always put. friendid and reqmsg appear only when they are
 * non-empty.
 */
package com.welmerex.contact.connect.params;

import android.text.TextUtils;

import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.AddorDelFriendtypeResponse;
import com.welmerex.contact.connect.response.GetMyFriendResponse.FriendInfo;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

public class AddOrDelFriendRequest implements ApiRequest {
	private Map params = new HashMap();

	public AddOrDelFriendRequest(FriendInfo fi, String flag) {
		params.put("format", "json");
		params.put("v", "1.1");
		String language = Global.getInstance().getContext()
				.getResources().getConfiguration().locale.getLanguage();
		// Locale "en" yields "1"; "zh" and any other language yield "0".
		if ("zh".equalsIgnoreCase(language)) {
			params.put("language", "0");
		} else if ("en".equalsIgnoreCase(language)) {
			params.put("language", "1");
		} else {
			params.put("language", "0");
		}
		params.put("method", "mapps.contact.myfriend.addordel");
		params.put("accloginid", fi.accloginid);
		// TextUtils.isEmpty treats null and "" alike, so a missing friendid leaves the key out of
		// the map entirely instead of sending an empty value.
		if(!TextUtils.isEmpty(fi.friendid)){
			params.put("friendid", fi.friendid);
		}
		if(!TextUtils.isEmpty(fi.reqmsg)){
			params.put("reqmsg", fi.reqmsg);
		}
		params.put("typeid", fi.typeid);
		params.put("flag", flag);
	}

	@Override
	public Map getParams() {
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
		return AddorDelFriendtypeResponse.class;
	}

}
