/*
 * Button action in the second-level contact sheet: asks PhoneLinkSpan to open a new-contact screen
 * with the clicked number and an empty name, then closes the sheet.
 */
package com.welmerex.util;

import android.view.View;

import com.welmerex.mobileark.ui.widget.ActionSheetPopup;

class ContactDialogCreateListener implements android.view.View.OnClickListener {
	final ContactDialogClickListener parentListener;
	final ActionSheetPopup dialog;

	ContactDialogCreateListener(ContactDialogClickListener parentListener, ActionSheetPopup dialog) {
		this.parentListener = parentListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// phoneNumber is set by PhoneLinkSpan.onClick before any menu appears, so it holds the
		// number that was tapped.
		parentListener.spanOwner.insertContact("", parentListener.spanOwner.phoneNumber);
		dialog.dismiss();
	}
}
