/*
 * Handles Cancel in the rename dialog. It dismisses the dialog and then tells the hosting activity
 * to refresh: onGroupListChanged on pads, initHandler otherwise. The adapter's context must be the
 * matching activity type.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.DialogInterface;

import com.welmerex.mobileark.pad.activity.contact.GroupManagePadActivity;
import com.welmerex.mobileark.ui.activity.GroupManageActivity;
import com.welmerex.util.DeviceUtil;

class GroupRenameCancelListener implements DialogInterface.OnClickListener {
	final GroupListAdapter adapter;

	GroupRenameCancelListener(GroupListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (DeviceUtil.isPad(adapter.context))
			((GroupManagePadActivity) adapter.context)
			.onGroupListChanged();
		else 
			((GroupManageActivity) adapter.context)
			.initHandler();
	}

}
