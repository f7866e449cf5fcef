package com.welmerex.mobileark.ui.widget;

/**
 * Told by SwipeBackLayout when a swipe from the edge ends the page.
 */
public interface OnSlideFinishListener {
	void onSlideFinish();
}
