/*
 * Cancel handler of the clear-users confirmation dialog that closes the dialog and leaves the user
 * list unchanged.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.content.DialogInterface;

class DismissDialogListener implements
		DialogInterface.OnClickListener {

	final ClearUsersClickListener owner;

	DismissDialogListener(ClearUsersClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
