/*
 * Decodes a JSON string and converts the top-level object into the requested response class. parse
 * returns null when the decoded value is not a map. Otherwise parseMap wraps the map in a
 * MapDataReader that points back to this parser, so ObjectConverter reaches nested maps through
 * the same parseMap.
 */
package com.welmerex.contact.connect.internal.json;

import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.ObjectConverter;
import com.welmerex.contact.connect.parser.ResponseParser;
import com.welmerex.contact.connect.util.json.JsonDecoder;
import com.welmerex.contact.connect.util.json.JsonSource;

import java.util.Iterator;
import java.util.Map;

public class ResponseParserImpl implements ResponseParser {
	@Override
	public FhContactResponse parse(String src, Class clazz) throws ApiException {

		JsonDecoder decoder = new JsonDecoder(new JsonSource());
		Object object = decoder.decode(src);
		if (object instanceof Map) {
			Map map = (Map) object;

			Iterator it = map.values().iterator();
			while (it.hasNext()) {
				Object value = it.next();
				if (value instanceof Map) {
					Map content = (Map) value;
					break;
				}
			}

			return (FhContactResponse) parseMap(map, clazz);
		}

		return null;
	}

	public Object parseMap(Map map, Class clazz) throws ApiException {
		return ObjectConverter.convert(clazz, new MapDataReader(this, map));
	}
}
