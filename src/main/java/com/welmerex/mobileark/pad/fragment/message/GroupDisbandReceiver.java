/*
 * Broadcast receiver that closes the group info fragment when an "im_groupdisdeldis" broadcast
 * names the group it is showing.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GroupDisbandReceiver extends BroadcastReceiver{
	final MessageChatInfoGroupPadFragment fragment;
	GroupDisbandReceiver(MessageChatInfoGroupPadFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("im_groupdisdeldis")) {
			// The id is compared with groupInfo.im_groupid when groupInfo is set, otherwise with
			// chatInfo's group id. A missing or different id leaves the fragment open.
			String groupId = intent.getStringExtra("groupid");
			if (fragment.groupInfo != null) {
				if (fragment.groupInfo != null && fragment.groupInfo.im_groupid != null
						&& fragment.groupInfo.im_groupid.equals(groupId))
					fragment.popBackStackSafe();
			} else if (fragment.chatInfo != null) {
				if (fragment.chatInfo != null && fragment.chatInfo.getGroupID() != null
						&& fragment.chatInfo.getGroupID().equals(groupId))
					fragment.popBackStackSafe();
			}
		}
	}
}
