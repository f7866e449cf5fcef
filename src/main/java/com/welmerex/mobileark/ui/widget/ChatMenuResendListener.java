/*
 * Reports index 1 to the popup's ItemIndexCallback when the resend item is clicked; nothing
 * happens if no callback is set.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

class ChatMenuResendListener implements View.OnClickListener {

	//long pressed "重发"
	final ChatMenuPopup owner;

	ChatMenuResendListener(final ChatMenuPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.menuListener != null) {
			owner.menuListener.onSelect(1);
		}
	}
}
