/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * an engine element's attributes. The stand-in parses no engine markup,
 * so every lookup gives its default.
 */
package com.welmerex.gaea.client.html.element;

public class Attributes {

	public boolean getBoolean(int key, boolean defaultValue) {
		return defaultValue;
	}

	public String getString(int key, String defaultValue) {
		return defaultValue;
	}

	public String getValue(String name) {
		return null;
	}
}
