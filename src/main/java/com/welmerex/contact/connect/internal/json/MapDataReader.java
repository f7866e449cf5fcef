/*
 * Adapts a decoded JSON map to the DataReader interface so ObjectConverter can pull fields, nested
 * objects and lists out of it. Nested maps go back to the owning ResponseParserImpl's parseMap,
 * which wraps each one in a new MapDataReader. Conversion therefore recurses through the tree one
 * map at a time.
 */
package com.welmerex.contact.connect.internal.json;

import com.welmerex.contact.connect.ApiException;
import com.welmerex.contact.connect.parser.DataReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MapDataReader implements DataReader {

	final Map map;
	final ResponseParserImpl parser;

	MapDataReader(ResponseParserImpl clientImpl, Map map) {
		this.parser = clientImpl;
		this.map = map;
	}

	@Override
	public Object getObject(Object key, Class clazz) throws ApiException {
		Object obj = map.get(key);
		if (obj instanceof Map) {
			return parser.parseMap((Map) obj, clazz);
		}

		// NIY 如果是字符串怎么办？
		return null;
	}

	@Override
	public List getList(Object key, Object key2, Class clazz) throws ApiException {
		List list = new ArrayList();
		Object content = map.get(key);

		// 首先map.get(arrayName)获得一个id和item组成的map，然后取item子结点
		if (content instanceof Map) {
			Map grouped = (Map) content;
			Object array = grouped.get(key2);
			// 若key2不存，则可以是单数形式，即items=>"item"，members=>"member"一类的
			if (array == null && key != null) {
				// Drops the last character of the outer key to form a fallback inner key, so outer
				// key "groups" gives "group".
				String singular = key.toString().substring(0, key.toString().length() - 1);
				array = grouped.get(singular);
			}
			// 根据key2拿到相应的对象列表（数组）
			if (array instanceof List) {
				List aryList = (List) array;
				for (Object item : aryList) {
					// Map elements become typed objects and a null conversion result is skipped;
					// plain values such as strings or numbers are kept as they are.
					if (item instanceof Map) {
						Map child = (Map) item;
						Object pObject = parser.parseMap(child, clazz);
						if (pObject != null) {
							list.add(pObject);
						}
					} else if (item instanceof List) {
						// 嵌套的列表忽略
					} else {
						list.add(item);
					}
				}
			}
		}
		// 然后再判断一次
		else if (content instanceof ArrayList) {
			// Here the outer key holds the array directly, with no wrapping map and no inner key.
			ArrayList aryList = (ArrayList) content;
			for (Object item : aryList) {
				if (item instanceof Map) {
					Map child = (Map) item;
					Object pObject = parser.parseMap(child, clazz);
					if (pObject != null) {
						list.add(pObject);
					}
				} else if (item instanceof List) {
					// 嵌套的列表忽略
				}
				else {
					list.add(item);
				}
			}
		}

		return list;
	}

	@Override
	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	@Override
	public Object getValue(Object key) {
		return map.get(key);
	}

}
