package com.welmerex.mobileark.ui.widget;

/**
 * Called by ActionSheetDialog2 with the index of the tapped button (0 the first).
 */
public interface ActionSheetListener2 {
	void onItemClick(int index);
}
