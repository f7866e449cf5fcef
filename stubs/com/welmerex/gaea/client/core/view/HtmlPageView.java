/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the view of an engine page.
 */
package com.welmerex.gaea.client.core.view;

import com.welmerex.gaea.client.html.HtmlPage;

public class HtmlPageView {

	private HtmlPage page;

	public HtmlPage getPage() {
		return page;
	}
}
