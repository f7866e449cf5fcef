/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * a list element and the part of it that shows.
 */
package com.welmerex.gaea.client.html.view;

import com.welmerex.gaea.client.common.Rect;
import com.welmerex.gaea.client.html.element.DeviceUtils;

public class ListElementView extends ElementView {

	public Rect visibleRect = new Rect();

	public ListElementView(DeviceUtils app) {
		super(app);
	}
}
