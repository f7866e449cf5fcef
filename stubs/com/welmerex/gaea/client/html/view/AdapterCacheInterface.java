/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the adapterCache object of a web view element; the stand-in offers
 * no calls.
 */
package com.welmerex.gaea.client.html.view;

public class AdapterCacheInterface {

	final ExmobiWebView owner;

	public AdapterCacheInterface(ExmobiWebView owner) {
		this.owner = owner;
	}
}
