/*
 * Cancel handler for the clear-recipients dialog: it only dismisses the dialog, and every selected
 * user stays.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.content.DialogInterface;

class ShareClearCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final ShareClearUsersListener owner;

	ShareClearCancelListener(ShareClearUsersListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
