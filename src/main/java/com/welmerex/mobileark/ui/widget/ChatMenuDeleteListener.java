/*
 * Reports index 2 to the popup's ItemIndexCallback when the delete item is clicked; nothing
 * happens if no callback is set.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

class ChatMenuDeleteListener implements View.OnClickListener {

	//long pressed "删除"
	final ChatMenuPopup owner;

	ChatMenuDeleteListener(final ChatMenuPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.menuListener != null) {
			owner.menuListener.onSelect(2);
		}
	}
}
