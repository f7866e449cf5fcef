/*
 * Cancel button of the group-name dialog; it dismisses only the dialog and leaves the selection
 * and the activity as they were.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.mobileark.ui.widget.GroupNameDialog;

class GroupChatDialogCancelListener implements View.OnClickListener {
	final GroupChatConfirmListener	outer;
	final GroupNameDialog			dialog;

	GroupChatDialogCancelListener(GroupChatConfirmListener outer, GroupNameDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

	}
}
