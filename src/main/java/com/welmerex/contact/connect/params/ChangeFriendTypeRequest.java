/*
 * Holds the base parameters for mapps.contact.myfriend.changetype. The constructor sets only
 * format, version, language and method, so any call-specific fields have to be added with
 * addParam.
 */
package com.welmerex.contact.connect.params;

import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.ChangetypeFriendResponse;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

public class ChangeFriendTypeRequest implements ApiRequest {
	private Map params = new HashMap();

	public ChangeFriendTypeRequest() {
		params.put("format", "json");
		params.put("v", "1.0");
		String language = Global.getInstance().getContext()
				.getResources().getConfiguration().locale.getLanguage();
		// A device language of "en" sends "1"; every other language, Chinese included, sends "0".
		if ("zh".equalsIgnoreCase(language)) {
			params.put("language", "0");
		} else if ("en".equalsIgnoreCase(language)) {
			params.put("language", "1");
		} else {
			params.put("language", "0");
		}
		params.put("method", "mapps.contact.myfriend.changetype");
	}

	@Override
	public Map getParams() {
		return params;
	}

	@Override
	public void validate() {
	}

	public void addParam(String key, String value) {
		// Overwrites an existing key, so it can also replace a default such as "v".
		params.put(key, value);
	}

	@Override
	public Class getResponseClass() {
		return ChangetypeFriendResponse.class;
	}

}
