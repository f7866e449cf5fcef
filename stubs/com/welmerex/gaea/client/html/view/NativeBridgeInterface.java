/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the NativeBridge object of a web view element; the stand-in offers
 * its pages no bridge calls.
 */
package com.welmerex.gaea.client.html.view;

public class NativeBridgeInterface {

	final ExmobiWebView owner;

	public NativeBridgeInterface(ExmobiWebView owner) {
		this.owner = owner;
	}
}
