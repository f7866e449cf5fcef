/*
 * Scrolls the grid's enclosing ScrollView vertically by the signed pixel count sent as the
 * message's what field.
 */
package com.welmerex.mobileark.ui.widget.drag;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {

	final DragGridView gridView;
	
	ScrollHandler(DragGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int scrollY = msg.what;
		// Requires setScrollView to have been called.
		gridView.scrollView.smoothScrollBy(0, scrollY);
	}

}
