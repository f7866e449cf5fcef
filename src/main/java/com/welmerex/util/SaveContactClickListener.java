/*
 * Pad-menu action: opens the insert-or-edit contact screen with the tapped number, then closes the
 * sheet.
 */
package com.welmerex.util;

import android.view.View;

import com.welmerex.mobileark.ui.widget.ActionSheetPopup;

class SaveContactClickListener implements android.view.View.OnClickListener{
	final PhoneLinkSpan spanOwner;
	final ActionSheetPopup dialog;
	SaveContactClickListener(PhoneLinkSpan spanOwner,ActionSheetPopup dialog){
		this.spanOwner=spanOwner;
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		// Uses the number stored in the span during the click that opened this sheet.
		spanOwner.insertOrEditContact("", spanOwner.phoneNumber);
		dialog.dismiss();		
	}	
}
