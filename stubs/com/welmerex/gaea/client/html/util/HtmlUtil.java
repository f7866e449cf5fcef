/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * HTML text helpers.
 */
package com.welmerex.gaea.client.html.util;

public class HtmlUtil {

	/** The text without its leading and trailing white space; "" for null. */
	public static String strip(String html) {
		return html == null ? "" : html.trim();
	}
}
