/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * an engine window and its current page.
 */
package com.welmerex.gaea.client.core.view;

public class WindowView {

	private HtmlPageView currentPage;

	public HtmlPageView getCurrentPage() {
		return currentPage;
	}
}
