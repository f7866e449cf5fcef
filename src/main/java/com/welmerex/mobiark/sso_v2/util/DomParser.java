/*
 * Builds a DomElement tree from XML text or a stream by walking pull-parser events, and can read a
 * file's contents into a string. Each start tag makes a node under the current one, and that node
 * becomes current. Each end tag steps back to the parent, and text is stored on the current node.
 * parseXmlDocumentText keeps text as unnamed child nodes, while the other two parsers escape the
 * text into the node's own text_ field. A parse or read error returns null instead of a partial
 * tree.
 */
package com.welmerex.mobiark.sso_v2.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DomParser {

	/**
	 * Replaces the five XML special characters with entities, and null or empty input is returned
	 * as is. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	public static String escapexml(String str) {

		if (str == null || str.length() == 0) {
			return str;
		}
		// 定义转义后的字符串
		StringBuffer buff = new StringBuffer();

		// 遍历字符串,进行替换
		for (int index = 0; index < str.length(); index++) {
			switch (str.charAt(index)) {
			case '"':
				buff.append("&quot;");
				break;
			case '&':
				buff.append("&amp;");
				break;
			case '\'':
				buff.append("&apos;");
				break;
			case '<':
				buff.append("&lt;");
				break;
			case '>':
				buff.append("&gt;");
				break;
			default:
				buff.append(str.charAt(index));
				break;
			}
		}
		return buff.toString();
	}

	/**
	 * Returns the whole file as a string in the platform default charset. It returns null if the
	 * path is missing, is a directory, or reading fails. The buffer is sized by available() and
	 * filled with one read.
	 */
	public static String getFileInputString(String path) {

		String result = null;
		try {
			File file = new File(path);
			if (file.exists() && !file.isDirectory()) {
				InputStream is = new FileInputStream(file);

				try {
					int size = is.available();

					byte[] buffer = new byte[size];
					is.read(buffer);

					result = new String(buffer);
				} finally {
					is.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Method getParserAttributes
	 * 
	 * 功能简述:读取当前节点的所有属性
	 * 
	 * @param pParser
	 *            <br>
	 *            parser
	 * @return
	 */
	private static HashMap getParserAttributes(KXmlParser pParser) {
		HashMap Attributes;
		// Must be called while the parser is on a START_TAG, because the attributes are read from
		// the current event.
		int attrnum = pParser.getAttributeCount();
		Attributes = new HashMap(attrnum);
		for (int i = 0; i < attrnum; i++) {
			String key = pParser.getAttributeName(i);
			String value = pParser.getAttributeValue(i);
			Attributes.put(key, value);
		}
		return Attributes;
	}

	/**
	 * Method parseXmlDocumentText
	 * 
	 * 功能简述:转换字符串为XML DOC，文本保存为无名子节点
	 * 
	 * @param xml
	 * @return
	 */
	public static DomElement parseXmlDocumentText(String xml) {
		String xmlInfo = xml;
		int pos = 0;
		// Strips everything up to and including the first ?>, so <?xml version="1.0"?><a/> becomes
		// <a/>. A declaration at index 0 still matches, because ?> is found after it.
		pos = xmlInfo.indexOf("?>");
		if (pos > 0) {
			xmlInfo = xmlInfo.substring(pos + 2).trim();
		}

		// 创建解析器
		KXmlParser parser = new KXmlParser();
		DomElement rootNode = null;
		DomElement curNode = null;

		// 构建输入源
		ByteArrayInputStream bais = new ByteArrayInputStream(xmlInfo.getBytes());
		// getBytes and InputStreamReader both use the platform default charset, so the bytes
		// decode back to the same characters.
		InputStreamReader isr = new InputStreamReader(bais);
		try {
			parser.setInput(isr);
		} catch (XmlPullParserException e1) {
			// 无法解析时不返回文档
			return rootNode;
		}
		int eventType = -1;
		try {
			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					DomElement node = new DomElement(curNode);
					node.attributes_ = getParserAttributes(parser);
					node.name_ = parser.getName();
					// The first start tag becomes the root with a null parent, so the root's
					// END_TAG sets curNode back to null.
					if (curNode == null) {
						rootNode = node;
						curNode = rootNode;
					} else {
						curNode.childElements_.add(node);
						curNode = node;
					}
					break;

				case XmlPullParser.END_TAG:
					if (curNode != null) {
						// Stepping to pParent_ works because each node was created with the
						// current node as its parent.
						curNode = curNode.pParent_;
					}
					break;
				// Text is kept as a child with an empty name and raw text, which is the form
				// DomElement.getText looks for when text_ is null.
				case XmlPullParser.TEXT:
					if (curNode != null) {
						DomElement textNode = new DomElement(curNode);
						textNode.name_ = "";
						textNode.text_ = parser.getText();
						curNode.childElements_.add(textNode);
					}

					break;
				}

			}
		} catch (XmlPullParserException e) {
			// A failure partway through discards the tree built so far.
			rootNode = null;
		} catch (IOException e) {
			rootNode = null;
		}

		return rootNode;
	}
	
	/**
	 * Method parseXmlInputStream
	 * 
	 * 功能简述: 转换输入流为XMl DOC
	 * 
	 * @param is 输入流
	 * @return
	 */
	public static DomElement parseXmlInputStream(InputStream is) {
		// 创建解析器
		KXmlParser parser = new KXmlParser();
		DomElement rootNode = null;
		DomElement curNode = null;

		// 构建输入源
		InputStreamReader isr = new InputStreamReader(is);
		try {
			parser.setInput(isr);
		} catch (XmlPullParserException e1) {
			// 无法解析时不返回文档
			return rootNode;
		}
		int eventType = -1;
		try {
			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					DomElement node = new DomElement(curNode);
					node.attributes_ = getParserAttributes(parser);
					node.name_ = parser.getName();
					if (curNode == null) {
						rootNode = node;
						curNode = rootNode;
					} else {
						curNode.childElements_.add(node);
						curNode = node;
					}
					break;

				case XmlPullParser.END_TAG:
					if (curNode != null) {
						curNode = curNode.pParent_;
					}
					break;
				case XmlPullParser.TEXT:
					if (curNode != null) {
						// Each TEXT event overwrites text_, so only the last text segment inside
						// an element is kept. It is stored escaped, so toXml later writes it out
						// as entities.
						curNode.text_ = escapexml(parser.getText());
					}

					break;
				}

			}
		} catch (XmlPullParserException e) {
			rootNode = null;
		} catch (IOException e) {
			rootNode = null;
		}

		return rootNode;
	}
	/**
	 * Method parseXmlText
	 * 
	 * 功能简述: 转换字符串为XMl DOC
	 * 
	 * @param is XML字符串
	 * @return
	 */
	public static DomElement parseXmlText(String is) {
		
		String xml=is;
		int pos = 0;
		// Strips the declaration the same way as parseXmlDocumentText.
		pos = xml.indexOf("?>");
		if (pos > 0) {
			xml = xml.substring(pos + 2).trim();
		}
		
		// 创建解析器
		KXmlParser parser = new KXmlParser();
		DomElement rootNode = null;
		DomElement curNode = null;

		
		// 构建输入源
		ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes());

		InputStreamReader isr = new InputStreamReader(bais);
		try {
			parser.setInput(isr);
		} catch (XmlPullParserException e1) {
			// 无法解析时不返回文档
			return rootNode;
		}
		int eventType = -1;
		try {
			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					DomElement node = new DomElement(curNode);
					node.attributes_ = getParserAttributes(parser);
					node.name_ = parser.getName();
					if (curNode == null) {
						rootNode = node;
						curNode = rootNode;
					} else {
						curNode.childElements_.add(node);
						curNode = node;
					}
					break;

				case XmlPullParser.END_TAG:
					if (curNode != null) {
						curNode = curNode.pParent_;
					}
					break;
				case XmlPullParser.TEXT:
					if (curNode != null) {
						// As in parseXmlInputStream, text is escaped and the last segment under a
						// node is the one kept.
						curNode.text_ = escapexml(parser.getText());
					}

					break;
				}

			}
		} catch (XmlPullParserException e) {
			rootNode = null;
		} catch (IOException e) {
			rootNode = null;
		}

		return rootNode;
	
	}
}
