/*
 * Mutable holder that pairs a name string with a value string.
 */
package com.welmerex.mobileark.ui.activity;

public class NameValuePair {
	public String name;
	public String value;

	public NameValuePair(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}

}
