package com.welmerex.util;

import android.util.Xml;

import java.io.IOException;
import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A pull reader of XML text (the platform's XmlPullParser): setInput, then next() until
 * END_DOCUMENT, reading the name, text and attributes of the current event.
 */
public class XmlReader {
	private final XmlPullParser parser = Xml.newPullParser();

	public void setInput(Reader reader) throws XmlPullParserException {
		parser.setInput(reader);
	}

	public int next() throws XmlPullParserException, IOException {
		return parser.next();
	}

	public String getName() {
		return parser.getName();
	}

	public String getText() {
		return parser.getText();
	}

	public int getAttributeCount() {
		return parser.getAttributeCount();
	}

	public String getAttributeName(int index) {
		return parser.getAttributeName(index);
	}

	public String getAttributeValue(int index) {
		return parser.getAttributeValue(index);
	}
}
