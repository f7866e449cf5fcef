/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * a web view element handed to a page's script.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.view.ElementView;

public class JSWebviewViewValue {

	private ElementView view;

	public void setView(ElementView view) {
		this.view = view;
	}
}
