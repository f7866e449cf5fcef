/*
 * Shows an action sheet on PersonalInfoActivity with two ways to store the shown person: create a
 * new contact, or save into contacts. Each button gets a listener holding this object and the
 * popup, so it can reach the activity and close the sheet.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.mobileark.ui.widget.ActionSheetPopup;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

final class ContactAddMenuListener implements View.OnClickListener {

	ContactAddMenuListener(final PersonalInfoActivity clicklistener) {
		activity = clicklistener;
	}

	@Override
	public void onClick(View view) {
		ActionSheetPopup popup = new ActionSheetPopup(
				activity);
		popup.addButton(AppUtils.getString2(R.string.contact_create_newcontact),
				new ContactCreateClickListener(this, popup));
		popup.addButton(AppUtils.getString2(R.string.contact_save_contact),
				new ContactSaveClickListener(this, popup));
		popup.showAtLocation(view, 81, 0, 0);
	}

	/**
	 * Package-private so that both button listeners can read it through owner.activity.
	 */
	final PersonalInfoActivity activity;
}
