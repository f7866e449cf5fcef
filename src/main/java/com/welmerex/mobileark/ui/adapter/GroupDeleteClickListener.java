/*
 * Handles a tap on a group row's delete area. It rebuilds the current user's account id from the
 * global settings and refuses to delete the group whose typeid matches it. For any other group it
 * marks the row as open in the adapter and hands control to the hosting activity, whose type
 * depends on whether the device is a pad.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;
import android.widget.Toast;

import com.welmerex.contact.connect.response.FriendtypeHandleResponse.TypeInfo;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.pad.activity.contact.GroupManagePadActivity;
import com.welmerex.mobileark.ui.activity.GroupManageActivity;
import com.welmerex.util.DeviceUtil;

class GroupDeleteClickListener implements View.OnClickListener {
	final GroupListAdapter adapter;
	final int position;

	GroupDeleteClickListener(GroupListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		// Lower-cased account, then "@", then the ecid; a group whose typeid equals this string is
		// the user's default group.
		final String accountId = Global.getInstance().getPersonInfo().getAccount().toLowerCase()
				+ "@" + Global.getInstance().getSettinfo().getEcid();

		if (((TypeInfo) adapter.groups.get(position)).typeid.equals(accountId)) {
			Toast.makeText(adapter.context, "默认分组不能删除", Toast.LENGTH_LONG).show();
		} else {
			// Records which row is being deleted so the activity can read it back through
			// getOpenPosition().
			adapter.setOpenPosition(position);
			// The adapter's context must be a GroupManagePadActivity on pads and a
			// GroupManageActivity otherwise, or the cast fails.
			if (DeviceUtil.isPad(adapter.context))
				((GroupManagePadActivity) adapter.context).onDeleSingleGroup();
			else
				((GroupManageActivity) adapter.context).showDeleteSheet();
		}

	}
}
