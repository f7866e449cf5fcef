/*
 * Reports index 0 to the popup's ItemIndexCallback when the copy item is clicked; nothing happens
 * if no callback is set.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

class ChatMenuCopyListener implements View.OnClickListener {

	//long pressed “复制”
	final ChatMenuPopup owner;

	ChatMenuCopyListener(final ChatMenuPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.menuListener != null) {
			owner.menuListener.onSelect(0);
		}
	}
}
