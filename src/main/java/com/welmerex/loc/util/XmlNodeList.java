/*
 * Holds the XmlNode results of XmlNode.getChildren in an untyped ArrayList; get returns null for
 * an out-of-range index instead of throwing.
 */
package com.welmerex.loc.util;

import java.util.ArrayList;

/**
 * xml转Node的工具类
 */
public class XmlNodeList {

	public ArrayList nodes = null;

	public XmlNodeList() {
		nodes = new ArrayList();
	}

	public int size() {
		return (nodes != null ? nodes.size() : 0);
	}

	public XmlNode get(int i) {
		if (nodes != null && i >= 0 && i < size())
			return (XmlNode) nodes.get(i);
		return null;
	}

	public void add(XmlNode node) {
		if (nodes != null)
			nodes.add(node);
	}
}
