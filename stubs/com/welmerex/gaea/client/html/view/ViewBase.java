/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the base of the engine's tag views.
 */
package com.welmerex.gaea.client.html.view;

public class ViewBase {

	protected final HtmlViewContext context;

	public ViewBase(HtmlViewContext ctx) {
		this.context = ctx;
	}
}
