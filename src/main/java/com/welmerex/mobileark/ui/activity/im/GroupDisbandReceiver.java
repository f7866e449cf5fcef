/*
 * Listens for the "im_groupdisdeldis" broadcast on behalf of an IMGroupInfoActivity. When the
 * broadcast's "groupid" extra matches the group the activity shows, it sets a RESULT_OK result
 * carrying "todeleteandclose" = true and shows the not-member dialog.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welmerex.mobileark.pad.fragment.message.MessageChatPadFragment;
import com.welmerex.util.ImUtils;

class GroupDisbandReceiver extends BroadcastReceiver {

	final IMGroupInfoActivity activity;

	GroupDisbandReceiver(IMGroupInfoActivity a) {
		super();
		this.activity = a;
	}

	@Override
	public void onReceive(Context context, Intent i) {
		String action = i.getAction();
		if (action.equals("im_groupdisdeldis")) {
			// 群被解散：返回关闭标记并提示用户
			String groupId = i.getStringExtra("groupid");
			// groupInfo takes precedence: chatInfo's group ID is checked only when groupInfo is
			// null. A null "groupid" extra never matches, so nothing happens in that case.
			if (activity.groupInfo != null) {
				if (activity.groupInfo != null
						&& activity.groupInfo.im_groupid != null
						&& activity.groupInfo.im_groupid.equals(groupId)) {
					Intent intent = new Intent();
					intent.putExtra("todeleteandclose", true);
					activity.setResult(Activity.RESULT_OK, intent);
					ImUtils.showNotMemberDialog(context, (MessageChatPadFragment) null);
				}
			} else if (null != activity.chatInfo) {
				if (activity.chatInfo.getGroupID() != null
						&& activity.chatInfo.getGroupID().equals(groupId)) {
					Intent intent = new Intent();
					intent.putExtra("todeleteandclose", true);
					activity.setResult(Activity.RESULT_OK, intent);
					ImUtils.showNotMemberDialog(context, (MessageChatPadFragment) null);
				}
			}
		}
	}
}
