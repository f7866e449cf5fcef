package com.welmerex.mobileark.ui.widget.delete;

/**
 * Told by DelSlideListView of a tap that closed an open row instead of opening the item.
 */
public interface SingleTapListener {
	void onSingleTapUp();
}
