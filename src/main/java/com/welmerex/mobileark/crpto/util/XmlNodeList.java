/*
 * Wraps a list of XmlNode values with null-tolerant add, clear and count, and a bounds-checked
 * get.
 */
package com.welmerex.mobileark.crpto.util;

import java.util.ArrayList;

public class XmlNodeList {
	/**
	 * Public, so callers may replace it or set it to null; every method checks for null and then
	 * acts as on an empty list.
	 */
	public ArrayList<XmlNode> nodes = null;

	public XmlNodeList() {
		nodes = new ArrayList<XmlNode>();
	}

	public void add(XmlNode node) {
		if (nodes != null)
			nodes.add(node);
	}

	// 清空列表
	public void clear() {
		if (nodes != null)
			nodes.clear();
	}

	public int count() {
		return nodes != null ? nodes.size() : 0;
	}

	// 底标从0开始
	public XmlNode get(int index) {
		// An index outside 0..count()-1 yields null instead of an exception.
		if (nodes != null && index >= 0 && index < count()) {
			return nodes.get(index);
		}
		return null;
	}
}
