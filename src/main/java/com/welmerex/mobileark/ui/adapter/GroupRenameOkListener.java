/*
 * Handles OK in the rename dialog. Blank input produces a toast and the dialog is not dismissed.
 * Otherwise the listener dismisses the dialog and passes the activity's handler, the group's
 * typeid and the entered text to FriendRequestManager.sendRejectRequest. It then asks the activity
 * to refresh right away, without waiting for any reply to reach that handler. Pads use
 * GroupManagePadActivity, and other devices use GroupManageActivity.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.im.friend.FriendRequestManager;
import com.welmerex.mobileark.pad.activity.contact.GroupManagePadActivity;
import com.welmerex.mobileark.ui.activity.GroupManageActivity;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

class GroupRenameOkListener implements DialogInterface.OnClickListener {
	final GroupListAdapter adapter;
	final DialogBuilder builder;
	final String typeId;

	GroupRenameOkListener(GroupListAdapter adapter, DialogBuilder builder,
			String typeId) {
		this.adapter = adapter;
		this.builder = builder;
		this.typeId = typeId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The whole text is checked with StringValidator.isBlank, but the text is sent unchanged,
		// so surrounding spaces are kept.
		if (StringValidator.isBlank(builder.editText.getText().toString())) {
			Toast.makeText(adapter.context,
					AppUtils.getString2(R.string.mobark_group_name_not_empty),
					Toast.LENGTH_LONG).show();
		} else {
			dialog.dismiss();
			if (DeviceUtil.isPad(adapter.context))
				FriendRequestManager.getInstance(
						adapter.context).sendRejectRequest(
								((GroupManagePadActivity) adapter.context).getHandler(), typeId,
								builder.editText.getText().toString());
			else
				FriendRequestManager.getInstance(
						adapter.context).sendRejectRequest(
								((GroupManageActivity) adapter.context).getHandler(), typeId,
								builder.editText.getText().toString());
			// This refresh follows the request call straight away, so the list may be redrawn
			// before the handler gets a result.
			if (DeviceUtil.isPad(adapter.context))
				((GroupManagePadActivity) adapter.context)
				.onGroupListChanged();
			else 
				((GroupManageActivity) adapter.context)
				.initHandler();
				
		}
	}
}
