/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * an element of an engine page (measure, layout, paint, events). The stand-in
 * lays nothing out: elements keep their parent, page, attributes and children.
 */
package com.welmerex.gaea.client.html.view;

import android.content.Context;

import java.util.ArrayList;

import com.welmerex.gaea.client.common.Graphics;
import com.welmerex.gaea.client.common.Rect;
import com.welmerex.gaea.client.core.engine.PaintEvent;
import com.welmerex.gaea.client.core.engine.ViewAction;
import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.element.Attributes;
import com.welmerex.gaea.client.html.element.DeviceUtils;

public class ElementView {

	public Attributes attributes = new Attributes();
	public ArrayList<ElementView> children = new ArrayList<ElementView>();
	public String pageName = "";
	public String elementId = "";
	public int viewId;
	public int measuredWidth;
	public int measuredHeight;
	public boolean layoutValid;
	public boolean active;
	public Rect bounds = new Rect();
	public Style bidi = new Style();
	protected ElementView parent;
	protected HtmlPage page;
	protected final DeviceUtils app;

	/** Offsets and alpha of an element's style. */
	public static class Style {

		public int top;
		public int bottom;

		public int getTopOffset(int a, int b, int c) {
			return top;
		}

		public int getBottomOffset(int a, int b, int c) {
			return bottom;
		}

		public int setAlpha(int color, boolean apply) {
			return color;
		}
	}

	public ElementView(DeviceUtils app) {
		this.app = app;
	}

	public Attributes getAttributes() {
		return attributes;
	}

	/** The address as given; "" for none. */
	public String resolveUrl(String url) {
		return url == null ? "" : url;
	}

	public HtmlPage getPage() {
		return page;
	}

	public ElementView getParentElement() {
		return parent;
	}

	public int measure(int dimension, Context context) {
		return dimension == 0 ? measuredWidth : measuredHeight;
	}

	public int computeHeight(boolean includeMargins) {
		return measuredHeight;
	}

	public void layout(int pageX, int pageY, int screenX, int screenY, Context context) {
		bounds.x = screenX;
		bounds.y = screenY;
		bounds.width = measuredWidth;
		bounds.height = measuredHeight;
	}

	public void attachTo(ElementView parent, Context context) {
		this.parent = parent;
		if (parent != null) {
			page = parent.page;
			parent.children.add(this);
		}
		if (page != null && elementId != null && elementId.length() > 0) {
			page.elements.put(elementId, this);
		}
	}

	public boolean isPositioned() {
		return false;
	}

	public boolean isHidden() {
		return false;
	}

	public int getElementType() {
		return 0;
	}

	public int getViewType() {
		return 0;
	}

	public String getPageName() {
		return pageName;
	}

	public boolean onKeyBack(int keyCode, Context context) {
		return false;
	}

	public void handleEvent(String event, Object source, int timeStamp) {
	}

	public boolean canHandle(ViewAction action) {
		return false;
	}

	public void update(Graphics graphics, Rect rect, Context context, PaintEvent event) {
		bounds.set(rect);
	}

	public void markNeedsRefresh() {
	}

	public boolean refresh(boolean animate) {
		return false;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void onRelease() {
	}

	public void onVisible() {
	}
}
