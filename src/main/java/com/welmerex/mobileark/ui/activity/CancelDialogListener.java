/*
 * Closes the dialog that SkypeOpenClickListener shows when the needed app is missing, with no
 * other action on this button.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

	CancelDialogListener(final SkypeOpenClickListener listener) {
		owner = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		dialog.dismiss();
	}

	private final SkypeOpenClickListener owner;
}
