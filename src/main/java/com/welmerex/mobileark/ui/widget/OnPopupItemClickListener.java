package com.welmerex.mobileark.ui.widget;

/**
 * Called by ChannelPopupMenu with the index of the clicked row.
 */
public interface OnPopupItemClickListener {
	void onItemClick(int index);
}
