/*
 * Dispatches the chat fragment's work by message code on this handler's thread. Code 10015 loads
 * group members. When ContactConfig.isDirty is set, it fetches them remotely and
 * GroupMembersHandler finishes the job. Otherwise it reads them with queryMembers, clears
 * selectedItems, records the group id in separator, and starts GroupAvatarThread when there is
 * more than one member. Code 1024 refreshes the contact lists.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.gzcentaline.mcoaark.R;

class MainMessageHandler extends Handler {

	final MessageChatPadFragment fragment;
	
	MainMessageHandler(MessageChatPadFragment fragment) {
		this.fragment = fragment;
		
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 28:
			fragment.bottomLayout.showSoftInput3();
			break;
		case 10018:
			fragment.notifyRefresh();
			break;
		case 10015:
			// With no group, or a blank count, no members are loaded and dialogs are left open.
			if(fragment.groupInfo == null || TextUtils.isEmpty(fragment.groupInfo.count)){
				break;
			}
			if (ContactConfig.isDirty) {
				GroupMembersHandler membersHandler = new GroupMembersHandler(this);
				ImUtils.fetchGroupMembers(fragment.getActivity(), fragment.groupInfo.group_id, membersHandler);
				// This break skips the local load, since GroupMembersHandler repeats those steps
				// when the fetch replies.
				break;
			}
			fragment.dismissDialogs();
			fragment.pendingItems = fragment.queryMembers(
					fragment.groupInfo.group_id);
			fragment.selectedItems.clear();
			if (fragment.pendingItems.size() > 0) {
				fragment.separator = fragment.groupInfo.group_id;
			}
			// A single member starts no thread, and unlike GroupMembersHandler this path stores no
			// map entry for it.
			if (fragment.pendingItems.size() > 1) {
				new GroupAvatarThread(this).start();
			}
			break;
		case 10014: {
			fragment.dismissDialogs();
			fragment.showToast(AppUtils.getString(R.string.get_group_list_error));
			break;
		}
		case 1024:
			ImMessageUtils.refreshContactListAfterCheck();
			ContactUtil.clearPadMessages();
			break;
		default:
			break;
		}
	}
}
