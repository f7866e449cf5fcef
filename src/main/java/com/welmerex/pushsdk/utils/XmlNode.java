package com.welmerex.pushsdk.utils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One element of a push server XML reply (the root after loadXml), with lookups by tag name.
 */
public class XmlNode {
	private Element element;

	public XmlNode() {
	}

	private XmlNode(Element element) {
		this.element = element;
	}

	/**
	 * Parses the text and makes its root this node; false when it is not well-formed XML.
	 */
	public boolean loadXml(String xml) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception e) {
				// not every parser supports this feature
			}
			element = factory.newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.trim().getBytes("UTF-8"))).getDocumentElement();
			return element != null;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The first element of that name below this one, or null.
	 */
	public XmlNode selectSingleNode(String name) {
		NodeList list = element.getElementsByTagName(name);
		return list.getLength() == 0 ? null : new XmlNode((Element) list.item(0));
	}

	/**
	 * The text of the first element of that name below this one, or null.
	 */
	public String selectSingleNodeText(String name) {
		XmlNode node = selectSingleNode(name);
		return node == null ? null : node.getText();
	}

	/**
	 * The direct children of that name.
	 */
	public XmlNodeList selectChildNodes(String name) {
		XmlNodeList list = new XmlNodeList();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(((Element) n).getTagName())) {
				list.add(new XmlNode((Element) n));
			}
		}
		return list;
	}

	public String getAttribute(String name) {
		return element.getAttribute(name);
	}

	public String getText() {
		return element.getTextContent();
	}
}
