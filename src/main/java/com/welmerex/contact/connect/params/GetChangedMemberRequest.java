/*
 * Sets up the mapps.contact.member.getchange call, version 4.3. It reads sessionId from
 * ContactConfig.serverUrl once in the constructor, so the value stays fixed for the life of the
 * request object.
 */
package com.welmerex.contact.connect.params;

import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.GetChangedMemberResponse;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

public class GetChangedMemberRequest implements ApiRequest {
	private Map params = new HashMap();

	public GetChangedMemberRequest() {
		params.put("format", "json");
		params.put("v", "4.3");
		String language = Global.getInstance().getContext()
				.getResources().getConfiguration().locale.getLanguage();
		// English maps to "1"; Chinese and any other language map to "0".
		if ("zh".equalsIgnoreCase(language)) {
			params.put("language", "0");
		} else if ("en".equalsIgnoreCase(language)) {
			params.put("language", "1");
		} else {
			params.put("language", "0");
		}
		params.put("method", "mapps.contact.member.getchange");
		// A null or empty serverUrl becomes "", which keeps the sessionId entry present but blank
		// rather than null.
		params.put(
				"sessionId",
				TextUtils.isEmpty(ContactConfig.serverUrl) ? ""
						: ContactConfig.serverUrl);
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
	public String toString() {
		return params.toString();
	}

	@Override
	public Class getResponseClass() {
		return GetChangedMemberResponse.class;
	}

}
