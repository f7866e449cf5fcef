/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * an engine screen and the page it shows.
 */
package com.welmerex.gaea.client.core.view;

import com.welmerex.gaea.client.html.HtmlPage;

public class Screen {

	private HtmlPage page;

	public HtmlPage getPage() {
		return page;
	}
}
