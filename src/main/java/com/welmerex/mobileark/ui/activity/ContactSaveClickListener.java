/*
 * Button handler in the sheet from ContactAddMenuListener. It passes the shown person's name and
 * detail to PersonalInfoActivity.insertOrEditContact, then dismisses the sheet.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.mobileark.ui.widget.ActionSheetPopup;

final class ContactSaveClickListener implements View.OnClickListener {

	ContactSaveClickListener(final ContactAddMenuListener contactaddmenulistener,
			final ActionSheetPopup popup) {
		owner = contactaddmenulistener;
		dialog = popup;
	}

	@Override
	public void onClick(View view) {
		owner.activity.insertOrEditContact(
				owner.activity.personDetail.mName,
				owner.activity.personDetail);
		dialog.dismiss();
	}

	private final ContactAddMenuListener owner;
	private final ActionSheetPopup dialog;
}
