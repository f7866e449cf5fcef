/*
 * Turns XML text or a stream into a tree of DomElement nodes driven by KXmlParser pull events, and
 * also offers XML escaping and whole-file reading. The three parse methods share one loop. A
 * START_TAG creates an element under the one still open, and the first becomes the returned root.
 * END_TAG climbs back to pParent_. TEXT is either attached as an unnamed child element
 * (parseXmlDocumentText) or escaped with escapexml and stored in the open element's text_ (the
 * other two). Any parser or I/O exception makes a parse method return null rather than a partial
 * tree.
 */
package com.welmerex.mobileark.crpto.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XML DOM解析器 XML序列化帮助类
 */

public class DomParser {

	/**
	 * Replaces the five XML special characters with entity references, e.g. "a<b" becomes
	 * "a&lt;b". Null and empty input come back unchanged. Text that is already escaped is escaped
	 * again, so "&lt;" becomes "&amp;lt;".
	 */
	public static String escapexml(String value) {
		// Null and empty input return at once, before any buffer is built.
		if (value == null || value.length() == 0) {
			return value;
		}
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char a = value.charAt(i);
			switch (a) {
			case '>':
				out.append("&gt;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '\"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&apos;");
				break;
			case '&':
				out.append("&amp;");
				break;
			default:
				out.append(a);
			}
		}
		value = out.toString();

		return value;
	}

	// 根据路径读取文本文件
	public static String getFileInputString(String path) {
		String fileContent = null;
		try {
			File f = new File(path);
			if (f.exists() && !f.isDirectory()) {
				InputStream inp = new FileInputStream(f);
				try {
					// The buffer is sized from available() and filled by a single read, then
					// decoded with the platform default charset.
					byte[] b = new byte[inp.available()];
					inp.read(b);
					fileContent = new String(b);
					return fileContent;
				} finally {
					inp.close();
				}
			}
		} catch (IOException ioe) {

			ioe.printStackTrace();
		}
		// Reached for a missing path, a directory, or after an IOException's stack trace is
		// printed.
		return null;
	}

	/**
	 * Parse Element attributes
	 */
	private static HashMap getParserAttributes(KXmlParser parser) {
		// Maps each attribute name to its value in parser order. A repeated name keeps the later
		// value, and an element without attributes gets an empty map rather than null.
		int count = parser.getAttributeCount();
		HashMap attributes = new HashMap(count);
		for (int i = 0; i < count; i++) {
			attributes.put(parser.getAttributeName(i),
					parser.getAttributeValue(i));
		}
		return attributes;
	}

	public static DomElement parseXmlDocumentText(String xmlText) {

		DomElement doElement = null;
		// Drops everything up to and including the first "?>" and trims, so "<?xml
		// version=\"1.0\"?>\n<a/>" becomes "<a/>". A match at index 0 is left alone, and a null
		// xmlText throws NullPointerException here.
		int index = xmlText.indexOf("?>");
		if (index > 0) {
			xmlText = xmlText.substring(index + 2).trim();
		}

		KXmlParser parser = new KXmlParser();
		// getBytes and InputStreamReader both use the platform default charset, so encoding and
		// decoding match.
		ByteArrayInputStream inStream = new ByteArrayInputStream(
				xmlText.getBytes());
		InputStreamReader reader = new InputStreamReader(inStream);

		try {
			parser.setInput(reader);
			DomElement currentElement = null;
			int eventType = parser.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					// The new element hangs under the element still open; if none is open, it
					// becomes the root that is returned.
					DomElement element = new DomElement(currentElement);
					element.attributes_ = getParserAttributes(parser);
					element.name_ = parser.getName();
					if (currentElement == null) {
						doElement = element;
					} else {
						currentElement.childElements_.add(element);
					}
					// Descends so that later events attach inside this element until its END_TAG.
					currentElement = element;
					break;
				case XmlPullParser.END_TAG:
					if (currentElement != null) {
						// Climbs back to the parent so that following siblings attach at the right
						// level.
						currentElement = currentElement.pParent_;
					}
					break;
				case XmlPullParser.TEXT:
					if (currentElement != null) {
						// Each text run becomes its own child with an empty name and unescaped
						// text_, keeping its place among the sibling elements.
						DomElement textElement = new DomElement(currentElement);
						textElement.name_ = "";
						textElement.text_ = parser.getText();
						currentElement.childElements_.add(textElement);
					}
					break;
				default:
					break;
				}
		
				eventType = parser.next();
			}
			
		} catch (XmlPullParserException ex) {
			// A malformed document discards the tree built so far.
			doElement = null;
		} catch (IOException iOEx) {
			doElement = null;
		}
		return doElement;
	}

	public static DomElement parseXmlInputStream(InputStream inStream) {

		DomElement doElement = null;


		KXmlParser parser = new KXmlParser();
		// Decoded with the platform default charset; unlike the text variants, no XML declaration
		// is stripped first.
		InputStreamReader reader = new InputStreamReader(inStream);

		try {
			parser.setInput(reader);
			DomElement currentElement = null;
			int eventType = parser.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					DomElement element = new DomElement(currentElement);
					element.attributes_ = getParserAttributes(parser);
					element.name_ = parser.getName();
					if (currentElement == null) {
						doElement = element;
					} else {
						currentElement.childElements_.add(element);
					}
					currentElement = element;
					break;
				case XmlPullParser.END_TAG:
					if (currentElement != null) {
						currentElement = currentElement.pParent_;
					}
					break;
				case XmlPullParser.TEXT:
					if (currentElement != null) {
						
						// Text is escaped before it is stored, so a parsed "a<b" becomes "a&lt;b".
						// If an element has several text runs, each one replaces the last.
						currentElement.text_ = escapexml(parser.getText());
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			
		} catch (XmlPullParserException ex) {
			doElement = null;
		} catch (IOException iOEx) {
			doElement = null;
		}
		return doElement;
	}
	
	
	/**
	 * Strips and decodes like parseXmlDocumentText but builds the tree like parseXmlInputStream,
	 * storing escaped text in the enclosing element's text_ instead of adding text children.
	 */
	public static DomElement parseXmlText(String xmlText) {

		DomElement doElement = null;
		int index = xmlText.indexOf("?>");
		if (index > 0) {
			xmlText = xmlText.substring(index + 2).trim();
		}

		KXmlParser parser = new KXmlParser();
		ByteArrayInputStream inStream = new ByteArrayInputStream(
				xmlText.getBytes());
		InputStreamReader reader = new InputStreamReader(inStream);

		try {
			parser.setInput(reader);
			DomElement currentElement = null;
			int eventType = parser.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					DomElement element = new DomElement(currentElement);
					element.attributes_ = getParserAttributes(parser);
					element.name_ = parser.getName();
					if (currentElement == null) {
						doElement = element;
					} else {
						currentElement.childElements_.add(element);
					}
					currentElement = element;
					break;
				case XmlPullParser.END_TAG:
					if (currentElement != null) {
						currentElement = currentElement.pParent_;
					}
					break;
				case XmlPullParser.TEXT:
					if (currentElement != null) {
						
						currentElement.text_ = escapexml(parser.getText());
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException ex) {
			doElement = null;
		} catch (IOException iOEx) {
			doElement = null;
		}
		return doElement;
	}
}
