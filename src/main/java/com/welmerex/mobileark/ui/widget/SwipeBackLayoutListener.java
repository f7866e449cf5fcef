package com.welmerex.mobileark.ui.widget;

/**
 * Events of SwipeBackLayout while a page is dragged off by its edge.
 */
public interface SwipeBackLayoutListener {
	void onScrollStateChange(int state, float scrollPercent);

	void onEdgeTouch(int edgeFlag);

	void onScrollOverThreshold();
}
