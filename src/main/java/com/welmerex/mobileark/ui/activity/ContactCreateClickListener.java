/*
 * Button handler in the sheet from ContactAddMenuListener. It passes the shown person's name and
 * detail to PersonalInfoActivity.insertContact, then dismisses that sheet.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.mobileark.ui.widget.ActionSheetPopup;

final class ContactCreateClickListener implements View.OnClickListener {

	ContactCreateClickListener(final ContactAddMenuListener clicklistener,
			final ActionSheetPopup popup2) {
		owner = clicklistener;
		dialog = popup2;
	}

	@Override
	public void onClick(View view) {
		owner.activity.insertContact(owner.activity.personDetail.mName,
				owner.activity.personDetail);
		dialog.dismiss();
	}

	private final ContactAddMenuListener owner;
	private final ActionSheetPopup dialog;
}
