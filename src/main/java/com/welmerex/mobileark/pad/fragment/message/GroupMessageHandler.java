/*
 * Receives member-list results for the group info fragment, closing any open dialogs first. Code 1
 * takes the list from msg.obj and code 2 reads it locally through ImUtils.getGroupMemberInfos.
 * Both refresh the adapter, turn edit mode off and show the member count in the title.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Handler;
import android.os.Message;

import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class GroupMessageHandler extends  Handler {

	final MessageChatInfoGroupPadFragment fragment;
	GroupMessageHandler(MessageChatInfoGroupPadFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.dismissDialogs();
		switch (msg.what) {
		case 1:
			fragment.chatMessages = (ArrayList) msg.obj;
			// Removing any pending 1025 before sending a new one 800 ms later means only the last
			// list in a burst reaches infoHandler and starts avatar work.
			fragment.infoHandler.removeMessages(1025);
			Message message = new Message();
			message.obj = fragment.chatMessages;
			message.what = 1025;
			fragment.infoHandler.sendMessageDelayed(message, 800);
			if (fragment.membersAdapter != null) {
				fragment.membersAdapter.setMembers(fragment.chatMessages);
				fragment.membersAdapter.setEditable(false);
				fragment.membersAdapter.notifyDataSetChanged();
				// The count is appended in brackets; 6 members give the title string followed by
				// "(6)".
				fragment.setMainTitle(AppUtils.getString2(R.string.im_group_chatmessage) + "(" + fragment.chatMessages.size() + ")");
			}

			break;
		case 2:
			fragment.chatMessages = ImUtils.getGroupMemberInfos(fragment.activity.getApplicationContext(), fragment.groupInfo.group_id);
			if (fragment.membersAdapter != null) {
				fragment.membersAdapter.setMembers(fragment.chatMessages);
				fragment.membersAdapter.setEditable(false);
				fragment.membersAdapter.notifyDataSetChanged();
				fragment.setMainTitle(AppUtils.getString2(R.string.im_group_chatmessage) + "(" + fragment.chatMessages.size() + ")");
			}
			break;

		default:
			break;
		}
	}

}
