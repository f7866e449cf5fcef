/*
 * Callback that receives a checked flag plus an x value and a width.
 */
package com.welmerex.mobileark.ui.widget;

public interface OnStateChangedListener {
	public void onStateChanged(boolean checked,int x,int width);
}
