/*
 * Holds a public text string and a private index that starts at -1.
 */
package com.welmerex.util;

public class Token {
	public String text;

	public Token() {
	}

	private int index = -1;
}
