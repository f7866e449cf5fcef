package com.welmerex.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParser {
	// 解析出XML文档树的根节点
	public static XmlNode2 parse(String content) {
		// Drops everything up to and including the first "?>", which removes the XML declaration.
		int pos  = content.indexOf("?>");
		if (pos > 0)
		{
			content = content.substring(pos+2).trim();
		}
		
		XmlReader reader = new XmlReader();
		// getBytes and InputStreamReader both use the platform default charset, so the text
		// decodes back unchanged.
		ByteArrayInputStream bais = new ByteArrayInputStream(content.getBytes());
		
		InputStreamReader isr = new InputStreamReader(bais);

		XmlNode2 result = null; // top level node
		XmlNode2 current = null;
		XmlNode2 child;
		String text;
		
		try {
			reader.setInput(isr);

			for (;;) {
				switch (reader.next()) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG: {										
						child = new XmlNode2(current);
						// A duplicate attribute name keeps the value read last.
						child.attributes = readAttributes(reader);
						child.tagName = reader.getName();
						
						if (current == null)
							result = child; // document root
						else
							current.children.add(child);

						current = child;										
						break;
					}
					case XmlPullParser.END_TAG:
						// Moving to the parent keeps current in step with the tag nesting.
						if (current != null)
							current = current.parent;
						break;
					case XmlPullParser.TEXT:
						if (current != null) {
							text = reader.getText();
							text = AppUtils.escapeXml(text);
							// Each TEXT event replaces the node's text after passing through
							// AppUtils.escapeXml.
							current.text = text;
						}
						break;
			
					case XmlPullParser.END_DOCUMENT:
						return result;
				}
			}

		} catch (XmlPullParserException xppe) {
		} catch (IOException e) {
		}
		
		return null;
	}

	public static XmlNode2 parseFromResource(String resName, Context ctx) {
		// Null file text gives null without parsing.
		String content = FileUtils.readFileText(resName, ctx);

		if (content == null)
			return null;

		return parse(content);
	}

	// 读取属性列表
	private static HashMap readAttributes(XmlReader reader) {
		int aCount = reader.getAttributeCount();
		String aName;
		String aValue;
		HashMap attrs = new HashMap(aCount); 

		for (int i = 0; i < aCount; i++) {
			aName = reader.getAttributeName(i);
			aValue = reader.getAttributeValue(i);
			attrs.put(aName, aValue);

		}

		return attrs;
	}

	/** The document read by parse(InputStream), for the DOM-style lookups below. */
	private Document document;

	/** Reads a whole XML document; false when it can't be read or parsed. */
	public boolean parse(InputStream in) {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			return true;
		} catch (Exception e) {
			LogUtil.error("XmlParser", "unreadable XML: " + e.getMessage());
			return false;
		}
	}

	/** Every element of the document with this tag name, or null before a successful parse. */
	public NodeList getNodeList(String tagName) {
		return document == null ? null : document.getElementsByTagName(tagName);
	}

	/**
	 * The value named name of an element: its attribute of that name, else the text of its first
	 * child element of that name, else "".
	 */
	public String getValue(Node node, String name) {
		if (node instanceof Element) {
			Element element = (Element) node;
			if (element.hasAttribute(name)) {
				return element.getAttribute(name);
			}
			NodeList children = element.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child instanceof Element && name.equals(((Element) child).getTagName())) {
					return child.getTextContent().trim();
				}
			}
		}
		return "";
	}
}
