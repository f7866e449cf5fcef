package com.welmerex.mobiark.mdm.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One element of an XML document (the root after loading), with lookups by tag name.
 */
public class XmlNode {
	private Element element;

	public XmlNode() {
	}

	private XmlNode(Element element) {
		this.element = element;
	}

	/** Parses the text and makes its root this node; false when it is not well-formed XML. */
	public boolean loadXml(String xml) {
		try {
			return xml != null && loadInputStream(new ByteArrayInputStream(xml.trim().getBytes("UTF-8")));
		} catch (Exception e) {
			return false;
		}
	}

	/** Parses the stream and makes its root this node; false when it is not well-formed XML. */
	public boolean loadInputStream(InputStream in) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception e) {
				// not every parser knows this feature
			}
			element = factory.newDocumentBuilder().parse(in).getDocumentElement();
			return element != null;
		} catch (Exception e) {
			return false;
		}
	}

	/** The first element of that name below this one, or null. */
	public XmlNode selectSingleNode(String name) {
		NodeList list = element.getElementsByTagName(name);
		return list.getLength() == 0 ? null : new XmlNode((Element) list.item(0));
	}

	/** The text of the first element of that name below this one, or "" when there is none. */
	public String selectSingleNodeText(String name) {
		XmlNode node = selectSingleNode(name);
		return node == null ? "" : node.getText();
	}

	/** The direct children of that name. */
	public XmlNodeList selectChildNodes(String name) {
		XmlNodeList list = new XmlNodeList();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(((Element) n).getTagName())) {
				list.add(new XmlNode((Element) n));
			}
		}
		return list;
	}

	/** The attribute's value, "" when it is absent. */
	public String getAttribute(String name) {
		return element.getAttribute(name);
	}

	public String getText() {
		return element.getTextContent().trim();
	}
}
