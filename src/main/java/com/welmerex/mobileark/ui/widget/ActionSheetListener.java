package com.welmerex.mobileark.ui.widget;

/**
 * Called by ChannelPopupMenu with the chosen row: 0 the pressed item, 1 all items.
 */
public interface ActionSheetListener {
	void onActionSelected(int index);
}
