/*
 * Builds the parameters for the mapps.contact.member.whoami call, version 1.1, taking sessionId
 * from ContactConfig.serverUrl when the request is constructed. This class has no addParam, so
 * extra entries can only be put through the map that getParams returns.
 */
package com.welmerex.contact.connect.params;

import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.WhoAmIResponse;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

public class WhoAmIRequest implements ApiRequest {
	private Map params = new HashMap();

	public WhoAmIRequest() {
		params.put("format", "json");
		params.put("v", "1.1");
		String language = Global.getInstance().getContext()
				.getResources().getConfiguration().locale.getLanguage();
		// Language "1" is for English only; anything else sends "0".
		if ("zh".equalsIgnoreCase(language)) {
			params.put("language", "0");
		} else if ("en".equalsIgnoreCase(language)) {
			params.put("language", "1");
		} else {
			params.put("language", "0");
		}
		params.put("method", "mapps.contact.member.whoami");
		// A null or empty serverUrl is sent as "" rather than null.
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

	@Override
	public Class getResponseClass() {
		return WhoAmIResponse.class;
	}

}
