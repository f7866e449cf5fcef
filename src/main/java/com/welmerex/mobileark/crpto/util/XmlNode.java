package com.welmerex.mobileark.crpto.util;

/**
 * The crypto SDK's name for the app's XML element node (com.welmerex.util.XmlNode).
 */
public class XmlNode extends com.welmerex.util.XmlNode {
}
