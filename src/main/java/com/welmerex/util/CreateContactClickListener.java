/*
 * Pad-menu action: opens a new-contact screen with the tapped number, then closes the sheet.
 */
package com.welmerex.util;

import android.view.View;

import com.welmerex.mobileark.ui.widget.ActionSheetPopup;

class CreateContactClickListener implements android.view.View.OnClickListener{
	final PhoneLinkSpan spanOwner;
	final ActionSheetPopup dialog;
	CreateContactClickListener(PhoneLinkSpan spanOwner,ActionSheetPopup dialog){
		this.spanOwner=spanOwner;
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		// The name is left empty, so the user types it in on the contacts screen.
		spanOwner.insertContact("", spanOwner.phoneNumber);
		dialog.dismiss();		
	}	
}
