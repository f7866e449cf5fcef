/*
 * Confirm handler that removes every selected share user and refreshes the list.
 */
package com.welmerex.mobileark.pad.fragment.content;

import android.content.DialogInterface;

class ShareClearConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final ShareClearUsersListener owner;

	ShareClearConfirmListener(ShareClearUsersListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The adapter's own list is cleared in place, so one notify is enough to empty the view.
		owner.fragment.adapter.getUsers().clear();
		owner.fragment.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
