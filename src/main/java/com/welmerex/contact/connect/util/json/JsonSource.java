package com.welmerex.contact.connect.util.json;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Reads JSON text into the values of org.json (JSONObject, JSONArray, String, Number, Boolean,
 * JSONObject.NULL).
 */
public class JsonSource {

	public Object read(String text) throws JSONException {
		return new JSONTokener(text).nextValue();
	}
}
