package com.welmerex.mobileark.ui.widget.delete;

import com.welmerex.im.iminfo.SessionInfo;

/**
 * Asked by DelSlideListView whether a row may be slid open, and told when its delete button is
 * tapped.
 */
public interface SlideDeleteListener {
	boolean canDelete(int position);

	void onDeleteItem(int position, SessionInfo session);
}
