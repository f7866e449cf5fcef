package com.welmerex.util;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An element of an XML document loaded whole into memory: its name, text, attributes and child
 * elements (kept as ChatItem nodes, so that getChildren can list them as a ChatItemList).
 */
public class XmlNode {
	public String name;
	public String text = "";
	public HashMap attributes = new HashMap();
	public ArrayList children = new ArrayList();

	/** Reads the document; this node becomes its root element. */
	public void load(InputStream in) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, null);
		ArrayList<XmlNode> open = new ArrayList<XmlNode>();
		for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				XmlNode node = open.isEmpty() ? this : new ChatItem();
				node.name = parser.getName();
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					node.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
				}
				if (!open.isEmpty()) {
					open.get(open.size() - 1).children.add(node);
				}
				open.add(node);
			} else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
				XmlNode node = open.get(open.size() - 1);
				node.text = node.text + parser.getText();
			} else if (event == XmlPullParser.END_TAG && !open.isEmpty()) {
				XmlNode node = open.remove(open.size() - 1);
				node.text = node.text.trim();
			}
		}
	}

	/** The first child element with this name, or null. */
	public XmlNode getChild(String childName) {
		for (Object o : children) {
			XmlNode child = (XmlNode) o;
			if (childName.equals(child.name)) {
				return child;
			}
		}
		return null;
	}

	/** Every child element with this name, or null when there is none. */
	public ChatItemList getChildren(String childName) {
		ChatItemList list = null;
		for (Object o : children) {
			XmlNode child = (XmlNode) o;
			if (childName.equals(child.name)) {
				if (list == null) {
					list = new ChatItemList();
				}
				list.addItem((ChatItem) child);
			}
		}
		return list;
	}

	public String getText() {
		return text;
	}

	/** The text of the first child element with this name, or null when there is none. */
	public String getText(String childName) {
		XmlNode child = getChild(childName);
		return child == null ? null : child.text;
	}

	public String getAttribute(String attributeName) {
		return (String) attributes.get(attributeName);
	}
}
