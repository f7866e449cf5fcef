package com.welmerex.contact.connect.util.json;

import com.welmerex.contact.connect.ApiException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Decodes a reply into plain Java values: objects become Maps, arrays Lists, whole numbers Long,
 * other numbers Double, JSON null becomes null. Strings and booleans stay as they are.
 */
public class JsonDecoder {

	private final JsonSource source;

	public JsonDecoder(JsonSource source) {
		this.source = source;
	}

	public Object decode(String text) throws ApiException {
		if (text == null) {
			return null;
		}
		try {
			return convert(source.read(text));
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}

	private Object convert(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			Map map = new HashMap();
			for (Iterator it = object.keys(); it.hasNext();) {
				String key = (String) it.next();
				map.put(key, convert(object.get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List list = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				list.add(convert(array.get(i)));
			}
			return list;
		}
		if (value instanceof Integer || value instanceof Long) {
			return Long.valueOf(((Number) value).longValue());
		}
		if (value instanceof Number) {
			return Double.valueOf(((Number) value).doubleValue());
		}
		if (value == JSONObject.NULL) {
			return null;
		}
		return value;
	}
}
