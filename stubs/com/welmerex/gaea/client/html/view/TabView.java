/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * a tab element, its insets and its content area.
 */
package com.welmerex.gaea.client.html.view;

import com.welmerex.gaea.client.common.Rect;
import com.welmerex.gaea.client.html.element.DeviceUtils;

public class TabView extends ElementView {

	public Insets insets = new Insets();

	/** Space at the start and end of the tab's content. */
	public static class Insets {
		public int start;
		public int end;
	}

	public TabView(DeviceUtils app) {
		super(app);
	}

	public Rect getContentRect() {
		return new Rect(bounds.x + insets.start, bounds.y, bounds.width - insets.start - insets.end, bounds.height);
	}
}
