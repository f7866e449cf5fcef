/*
 * OK handler of the clear-users dialog: empties the share adapter's user list in place, refreshes
 * the list view, then closes the dialog.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.content.DialogInterface;

class ConfirmClearUsersListener implements
		DialogInterface.OnClickListener {

	final ClearUsersClickListener owner;

	ConfirmClearUsersListener(ClearUsersClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.adapter.getUsers().clear();
		owner.activity.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}

}
