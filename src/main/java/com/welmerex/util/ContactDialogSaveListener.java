/*
 * Button action in the second-level contact sheet: opens the insert-or-edit contact screen with
 * the tapped number and an empty name, then closes the sheet.
 */
package com.welmerex.util;

import android.view.View;

import com.welmerex.mobileark.ui.widget.ActionSheetPopup;

class ContactDialogSaveListener implements android.view.View.OnClickListener {
	final ContactDialogClickListener parentListener;
	final ActionSheetPopup dialog;

	ContactDialogSaveListener(ContactDialogClickListener parentListener, ActionSheetPopup dialog) {
		this.parentListener = parentListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The sheet is dismissed after the contacts screen starts, whether or not the user
		// completes the contact.
		parentListener.spanOwner.insertOrEditContact("", parentListener.spanOwner.phoneNumber);
		dialog.dismiss();
	}
}
