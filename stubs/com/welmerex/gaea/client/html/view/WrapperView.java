/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * an element that wraps another and notes whether a web view is inside.
 */
package com.welmerex.gaea.client.html.view;

import com.welmerex.gaea.client.html.element.DeviceUtils;

public class WrapperView extends ElementView {

	public boolean hasWebView;

	public WrapperView(DeviceUtils app) {
		super(app);
	}
}
