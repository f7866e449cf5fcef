/*
 * Wraps one DOM element for simple XML reading. load or loadFromString parse a stream or string
 * and keep only the root element, dropping the parser and the document. The query methods then
 * read from that element, and getChild and getChildren return new wrappers around child elements.
 * getChild searches all descendants by exact tag, while getChildren looks only at direct children
 * and matches names ignoring case.
 */
package com.welmerex.loc.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * xml解析工具类
 */
public class XmlNode {
	private DocumentBuilderFactory builderFactory = null;
	private DocumentBuilder documentBuilder = null;
	private Document document = null;// XML文档树在内存中的表示
	/**
	 * Every query except getChildren dereferences this, so it must be set by a constructor or by a
	 * successful load first.
	 */
	public Element element = null;

	public XmlNode() {

	}

	public XmlNode(Element e) {
		element = e;
	}

	// 实现文字的获取
	public static String getNodeText(Node e) {
		NodeList nodes = e.getChildNodes();
		int nodeamount = nodes.getLength();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < nodeamount; i++) {
			Node n = nodes.item(i);
			// 截掉了text文本间的多于空格，回车等
			if (n.getNodeType() == Node.TEXT_NODE)
				sb.append(n.getNodeValue());
		}
		return sb.toString().trim();
	}

	// 获取文件子节点
	public XmlNode getChild(String name) {
		XmlNode xml_node = null;
		// getElementsByTagName searches the whole subtree in document order, so the first match
		// may be a grandchild.
		NodeList nodes = element.getElementsByTagName(name);

		if (nodes.getLength() < 1) {
			return null;
		} else {
			xml_node = new XmlNode();
			xml_node.element = (Element) nodes.item(0);
		}
		return xml_node;
	}

	// 获取文本

	public String getText() {
		return getNodeText(element);
	}

	// 加载input
	public boolean load(InputStream stream) {
		boolean bResult = false;
		try {
			builderFactory = DocumentBuilderFactory.newInstance();
			builderFactory.setIgnoringElementContentWhitespace(true);
			// setFeature throws if the parser lacks a feature, and parsing then goes on with the
			// parser's defaults.
			try {
				// 禁止解析外部实体
				builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
			}
			documentBuilder = builderFactory.newDocumentBuilder();
			document = documentBuilder.parse(stream);
			element = document.getDocumentElement();
			bResult = true;
		} catch (SAXException s) {
			XLog.error("XmlNode:LoadInputSource 1:" + s.toString());
		} catch (ParserConfigurationException p) {
			XLog.error("XmlNode:LoadInputSource 2:" + p.toString());
		} catch (IOException i) {
		} finally {
			// A return in finally overrides bResult and discards any exception still propagating;
			// on failure the previous element is kept.
			if (document == null || element == null) {
				document = null;
				return false;
			}
			document = null;
			documentBuilder = null;
			builderFactory = null;
		}
		return bResult;
	}

	public String getChildText(String name) {
		XmlNode node = getChild(name);
		// A missing child gives "" rather than null.
		return (node == null ? "" : node.getText());
	}

	
	public String getAttribute(String name){
		String rs = element.getAttribute(name);
		return (rs==null? "":rs);
	}
	
	/**
	 * 一次性取回所有要求节点
	 * @param name 节点名
	 * @return
	 */
	public XmlNodeList getChildren(String name){
		Element elem = element;
		XmlNodeList node_list = new XmlNodeList();

		if (elem != null) {
			NodeList nodes = elem.getChildNodes();
			int item_amount = nodes.getLength();
			for (int i = 0; i < item_amount; i++) {
				Node item = nodes.item(i);
				if (item == null)
					continue;

				// Names of non-element nodes such as "#text" can match too; the cast then fails
				// and the catch skips that item.
				if (!item.getNodeName().equalsIgnoreCase(name)) {
					continue;
				}
				try {
					Element el = (Element) item;
					
					XmlNode node = new XmlNode(el);
					node_list.add(node);
				} catch (Exception e) {
				}
			}
		}
		return node_list;
	}

	public boolean loadFromString(String src) {
		boolean result = false;
		// Null or empty input returns false without parsing; the bytes use the platform default
		// charset.
		if (src != null && src.length() > 0) {
			byte[] datas = src.getBytes();
			ByteArrayInputStream bais = new ByteArrayInputStream(datas);
			result = load(bais);
		}
		return result;
	}

}
