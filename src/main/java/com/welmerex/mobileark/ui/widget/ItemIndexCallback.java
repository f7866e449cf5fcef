/*
 * Callback that reports a selected option by its integer index.
 */
package com.welmerex.mobileark.ui.widget;

public interface ItemIndexCallback {

	/** 回调第index个选项 */
	void onSelect(int index);
}
