/*
 * Prepares the fixed parameters for the mapps.im.undisturb call, version 3.0. Any further values
 * are added by callers through addParam.
 */
package com.welmerex.contact.connect.params;

import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.NotdisturbResponse;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

public class NotDisturbRequest implements ApiRequest {
	private Map params = new HashMap();

	public NotDisturbRequest() {
		params.put("format", "json");
		params.put("v", "3.0");
		String language = Global.getInstance().getContext()
				.getResources().getConfiguration().locale.getLanguage();
		// Language "en" gives "1"; every other language gives "0".
		if ("zh".equalsIgnoreCase(language)) {
			params.put("language", "0");
		} else if ("en".equalsIgnoreCase(language)) {
			params.put("language", "1");
		} else {
			params.put("language", "0");
		}
		params.put("method", "mapps.im.undisturb");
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
		// Renders the parameters in HashMap's {key=value, ...} form, including any entries added
		// later.
		return params.toString();
	}

	@Override
	public Class getResponseClass() {
		return NotdisturbResponse.class;
	}

}
