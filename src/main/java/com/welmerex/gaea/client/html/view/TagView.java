/*
 * Public-field data holder for a tag view: offsets, position, flags, display strings, a resource
 * and a url.
 */
package com.welmerex.gaea.client.html.view;

import com.welmerex.gaea.client.core.Resource;

public class TagView extends ViewBase{

	public int startOffset;
	public int endOffset;
	/**
	 * Starts at -1, while the other int fields start at 0.
	 */
	public int position = -1;
	public int flags;
	
	public String text;
	public String title;
	public String hint;
	public String label;
	public String icon;
	public Resource resource;
	public String url;
	
	
	final HtmlViewContext owner;
	public TagView(HtmlViewContext ctx) {
		super(ctx);
		owner = ctx;
	}
}
