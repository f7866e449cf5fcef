package com.welmerex.mobiark.sso_v2.util;

import com.welmerex.util.XmlReader;

/**
 * The SSO SDK's name for the app's XML pull reader.
 */
public class KXmlParser extends XmlReader {
}
