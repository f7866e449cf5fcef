/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the nativePage object of a web view element; the stand-in offers no
 * calls.
 */
package com.welmerex.gaea.client.html.view;

public class NativePageInterface {

	final ExmobiWebView owner;

	public NativePageInterface(ExmobiWebView owner) {
		this.owner = owner;
	}
}
