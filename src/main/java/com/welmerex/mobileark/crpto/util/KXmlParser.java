package com.welmerex.mobileark.crpto.util;

import com.welmerex.util.XmlReader;

/**
 * The crypto SDK's name for the app's XML pull reader.
 */
public class KXmlParser extends XmlReader {
}
