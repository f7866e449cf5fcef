/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the layout that holds an engine screen's native views.
 */
package com.welmerex.gaea.client.html.view;

import android.content.Context;
import android.widget.AbsoluteLayout;

public class ScreenView extends AbsoluteLayout {

	public ScreenView(Context context) {
		super(context);
	}
}
