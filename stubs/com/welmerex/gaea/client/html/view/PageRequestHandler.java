/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the handler of a page request's answer.
 */
package com.welmerex.gaea.client.html.view;

import com.welmerex.gaea.client.html.HtmlPage;

public class PageRequestHandler {

	final HtmlPage page;

	public PageRequestHandler(HtmlPage page) {
		this.page = page;
	}
}
