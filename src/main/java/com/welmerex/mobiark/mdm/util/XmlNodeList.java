package com.welmerex.mobiark.mdm.util;

import java.util.ArrayList;

/**
 * Nodes found by XmlNode.selectChildNodes, in document order.
 */
public class XmlNodeList {
	private final ArrayList<XmlNode> nodes = new ArrayList<XmlNode>();

	void add(XmlNode node) {
		nodes.add(node);
	}

	public int count() {
		return nodes.size();
	}

	public XmlNode get(int index) {
		return nodes.get(index);
	}
}
