/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * a page's script. The stand-in runs no engine scripts.
 */
package com.welmerex.gaea.client.html.js;

public class JScript {

	public Object callJSFunction(String name) {
		return callJSFunction(name, new Object[0]);
	}

	public Object callJSFunction(String name, Object[] args) {
		return null;
	}
}
