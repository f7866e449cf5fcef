/*
 * Click handler for the action sheet's cancel button; it goes through the popup's animated dismiss
 * instead of closing the window at once.
 */
package com.welmerex.mobileark.ui.widget;

import android.view.View;

class ActionSheetCancelListener implements View.OnClickListener {

	final ActionSheetPopup owner;

	ActionSheetCancelListener(final ActionSheetPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();

	}
}
