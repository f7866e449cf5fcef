/*
 * Handles the "save to contacts" choice from the phone-link menu. It opens a second action sheet
 * that offers either a new contact or saving into an existing one, and then closes the first
 * sheet.
 */
package com.welmerex.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.welmerex.mobileark.ui.widget.ActionSheetPopup;
import com.gzcentaline.mcoaark.R;

class ContactDialogClickListener implements android.view.View.OnClickListener{
	final PhoneLinkSpan spanOwner;
	final ActionSheetPopup dialog;
	ContactDialogClickListener(PhoneLinkSpan spanOwner,ActionSheetPopup dialog){
		this.spanOwner=spanOwner;
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		// This local dialog shadows the field; the field is the earlier popup, which is dismissed
		// below once the new sheet is up.
		final ActionSheetPopup dialog = new ActionSheetPopup(
				(Activity) spanOwner.context);

		dialog.addButton(AppUtils.getString2(R.string.contact_create_newcontact),
				new ContactDialogCreateListener(this,dialog));
		dialog.addButton(AppUtils.getString2(R.string.contact_save_contact),
				new ContactDialogSaveListener(this,dialog));

		// A throwaway View is passed only so that showAtLocation has a view to anchor on; the
		// sheet is placed at the bottom centre.
		dialog.showAtLocation(new View(spanOwner.context),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		this.dialog.dismiss();			
	}	
}
