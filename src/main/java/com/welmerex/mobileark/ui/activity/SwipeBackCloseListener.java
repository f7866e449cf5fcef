/*
 * Listens to a SwipeBackLayout on behalf of a SwipeBackHelper. When a drag starts from an edge, it
 * makes the helper's activity translucent; the other two callbacks do nothing.
 */
package com.welmerex.mobileark.ui.activity;

import com.welmerex.mobileark.ui.widget.SwipeBackLayoutListener;
import com.welmerex.util.AppUtils;

class SwipeBackCloseListener implements SwipeBackLayoutListener {
	final SwipeBackHelper helper;

	SwipeBackCloseListener(SwipeBackHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onScrollOverThreshold() {
	}

	@Override
	public void onEdgeTouch(int edgeFlag) {
		AppUtils.makeActivityTranslucent(this.helper.activity);
	}

	@Override
	public void onScrollStateChange(int state, float scrollPercent) {
	}
}
