/*
 * Builds the parameters for mapps.contact.friendtype.handle from a TypeInfo and a flag. It copies
 * typeid and typename from the TypeInfo alongside the shared format, version and language entries.
 */
package com.welmerex.contact.connect.params;

import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.FriendtypeHandleResponse;
import com.welmerex.contact.connect.response.FriendtypeHandleResponse.TypeInfo;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

public class FriendTypeHandleRequest implements ApiRequest {
	private Map params = new HashMap();

	public FriendTypeHandleRequest(TypeInfo f, String flag) {
		params.put("format", "json");
		params.put("v", "1.0");
		String language = Global.getInstance().getContext()
				.getResources().getConfiguration().locale.getLanguage();
		// The server receives "1" for an English locale and "0" for any other, Chinese included.
		if ("zh".equalsIgnoreCase(language)) {
			params.put("language", "0");
		} else if ("en".equalsIgnoreCase(language)) {
			params.put("language", "1");
		} else {
			params.put("language", "0");
		}
		params.put("method", "mapps.contact.friendtype.handle");
		// Values are put as found, so a null typeid or typename is stored as a null entry in the
		// HashMap.
		params.put("typeid", f.typeid);
		params.put("typename", f.typename);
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
		return FriendtypeHandleResponse.class;
	}

}
