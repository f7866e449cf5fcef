/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the engine's visual view styles. The stand-in holds none, so no item is
 * found and views keep their default style.
 */
package com.welmerex.gaea.client.view;

import com.welmerex.gaea.client.html.view.ElementView;

public class VisualViewManager {

	private static final VisualViewManager instance = new VisualViewManager();

	public static VisualViewManager getInstance() {
		return instance;
	}

	public int getViewId(ElementView view) {
		return view.viewId;
	}

	public VisualViewItem findItem(int viewId, String viewCode, String visualViewCode) {
		return null;
	}
}
