/*
 * Handles the OK button of the missing-app dialog from SkypeOpenClickListener: it asks the owning
 * PersonalInfoActivity to request app info, then closes the dialog.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

	ConfirmDialogListener(final SkypeOpenClickListener listener) {
		owner = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		owner.activity.requestCheckAppInfo();
		dialog.dismiss();
	}

	private final SkypeOpenClickListener owner;
}
