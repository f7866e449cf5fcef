/*
 * Package-private tag view holder with public size, position, flags and display fields, keeping
 * its context as HtmlViewContext.
 */
package com.welmerex.gaea.client.html.view;

import com.welmerex.gaea.client.core.Resource;

class TagViewBase extends ViewBase {

	public int width;
	public int height;
	public int position = -1;
	public int flags;

	public String text;
	public String title;
	public String hint;
	public String icon;
	public Resource resource;
	public String url;
	public String target;
	public String tooltip;
	
	/**
	 * Same ctx handed to super, kept here with its HtmlViewContext type.
	 */
	final HtmlViewContext owner;
	public TagViewBase(HtmlViewContext ctx) {
		super(ctx);
		owner = ctx;
	}
	
}
