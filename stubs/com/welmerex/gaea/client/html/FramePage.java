/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * a page that frames others and shows one of them.
 */
package com.welmerex.gaea.client.html;

public class FramePage extends HtmlPage {

	public HtmlPage currentPage;

	public HtmlPage getCurrentPage() {
		return currentPage;
	}
}
