/*
 * Prepares the fixed parameters for mapps.im.member.deletefrequentcontacts, version 3.0. Which
 * contacts to delete is not set here, so callers add those entries with addParam before reading
 * getParams.
 */
package com.welmerex.contact.connect.params;

import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.DeleteIMFrequentcontactsResponse;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

public class DeleteFrequentContactsRequest implements ApiRequest {
	private Map params = new HashMap();

	public DeleteFrequentContactsRequest() {
		params.put("format", "json");
		params.put("v", "3.0");
		String language = Global.getInstance().getContext()
				.getResources().getConfiguration().locale.getLanguage();
		// Only English gets "1"; all other locale languages fall back to "0".
		if ("zh".equalsIgnoreCase(language)) {
			params.put("language", "0");
		} else if ("en".equalsIgnoreCase(language)) {
			params.put("language", "1");
		} else {
			params.put("language", "0");
		}
		params.put("method", "mapps.im.member.deletefrequentcontacts");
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
		// Shows the current parameter map in HashMap's {key=value, ...} form.
		return params.toString();
	}

	@Override
	public Class getResponseClass() {
		return DeleteIMFrequentcontactsResponse.class;
	}

}
