/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * an element that holds and clips others.
 */
package com.welmerex.gaea.client.html.view;

import com.welmerex.gaea.client.common.Rect;
import com.welmerex.gaea.client.html.element.DeviceUtils;

public class ContainerView extends ElementView {

	public Rect clipRect = new Rect();

	public ContainerView(DeviceUtils app) {
		super(app);
	}

	public void invalidate(boolean all) {
		layoutValid = false;
	}
}
