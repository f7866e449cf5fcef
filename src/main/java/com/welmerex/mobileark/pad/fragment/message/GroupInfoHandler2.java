/*
 * Central result handler for the group info fragment. 1025 replaces chatMessages and then either
 * starts GroupAvatarLoader or, for a single member, publishes a null avatar entry at once. Both of
 * those paths end in 1024, which refreshes the contact list. Success codes for member, name and
 * notification changes reload the members through ImManager, with replies sent back to this
 * fragment's infoHandler, and record the change in resultArgs. Most failure codes only show a
 * toast. 10013, 10014 and 10018 reload the group info. Every message, handled or not, is logged
 * along with its obj.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welmerex.common.components.eventbus.EventBus;
import com.welmerex.contact.util.ContactUtil;
import com.welmerex.im.manager.ImManager;
import com.welmerex.im.group2.GroupUtils;
import com.welmerex.mobileark.ui.activity.im.IMGroupInfoActivity;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

class GroupInfoHandler2 extends Handler{
	final MessageChatInfoGroupPadFragment fragment;
	GroupInfoHandler2(MessageChatInfoGroupPadFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {

		switch (message.what) {
		case 1024:
			ImMessageUtils.refreshContactListAfterCheck();
			ContactUtil.clearPadMessages();
			break;
		case 1025:
			// The list arrives as a raw ArrayList. selectedIds is cleared here, before any avatar
			// thread reads it.
			fragment.chatMessages = (ArrayList) message.obj;
			fragment.selectedIds.clear();
			LogUtil.debug("count", "count");
			if (fragment.chatMessages.size() > 0) {
				// blankText becomes the key for groupHandlers and for stored avatars. An empty
				// list keeps the previous value.
				fragment.blankText = fragment.groupInfo.group_id;
			} 
			// Two or more members start the background loader, exactly one publishes null
			// directly, and zero leaves groupHandlers alone and sends no 1024.
			if (fragment.chatMessages.size() > 1 ) {
				// 群聊天成员达到2人以上，启动GroupAvatarLoader后台线程
				new GroupAvatarLoader(this).start();
			}
			if (fragment.chatMessages.size() == 1 ) {
				IMGroupInfoActivity.groupHandlers.put(fragment.blankText, null);
				fragment.infoHandler.sendEmptyMessage(1024);
			}
			break;
		case 10001:
			// Reloads the members for im_groupid, or for "" when there is no groupInfo. The new
			// list comes back later as a message to infoHandler.
			ImManager.getInstance().loadGroupMembers(fragment.groupInfo == null ? "" : fragment.groupInfo.im_groupid, fragment.infoHandler,fragment.groupInfo == null ? "" : fragment.groupInfo.im_groupid);
			fragment.showToast(AppUtils.getString2(R.string.toast_im_group_delmembersuc));
			// This key is only ever set to true, so once set it stays true in the result bundle.
			if (!fragment.resultArgs.getBoolean("groupMemberChanged", false)) {
				fragment.resultArgs.putBoolean("groupMemberChanged", true);
			}
			break;
		case 10002:
			fragment.showToast(AppUtils.getString2(R.string.toast_im_group_delmembererror));
			break;
		case 10003:
			// After a successful delete, dismissGroup runs with code 7 and addMemberHandler. Case
			// 10005 below does the same with code 6.
			GroupUtils.dismissGroup(fragment.activity.getApplicationContext(), fragment.chatInfo.getUserOrGroupName(), fragment.chatInfo.getGroupID(), 7, fragment.addMemberHandler);
			fragment.showToast(AppUtils.getString2(R.string.toast_im_group_delgroupsuc));
			break;
		case 10004:
			fragment.showToast(AppUtils.getString2(R.string.toast_im_group_delgrouperror));
			break;
		case 10005:
			GroupUtils.dismissGroup(fragment.activity.getApplicationContext(), fragment.chatInfo.getUserOrGroupName(), fragment.chatInfo.getGroupID(), 6, fragment.addMemberHandler);
			fragment.showToast(AppUtils.getString2(R.string.toast_im_group_exitsuc));
			break;
		case 10006:
			fragment.showToast(AppUtils.getString2(R.string.toast_im_group_exiterror));
			break;
		case 10007:
			ImManager.getInstance().loadGroupMembers(fragment.groupInfo == null ? "" : fragment.groupInfo.im_groupid, fragment.infoHandler,fragment.groupInfo == null ? "" : fragment.groupInfo.im_groupid);
			fragment.showToast(AppUtils.getString2(R.string.toast_im_group_changenamesuc));
			if (!fragment.resultArgs.getBoolean("groupNameChanged", false)) {
				fragment.resultArgs.putBoolean("groupNameChanged", true);
			}
			// Posts a plain Boolean true on the default EventBus, which reaches subscribers for
			// Boolean events.
			EventBus.getDefault().post(true);
			break;
		case 10008:
			fragment.showToast(AppUtils.getString2(R.string.toast_im_group_changenameerror));
			break;
		case 10009:
			ImManager.getInstance().loadGroupMembers(fragment.groupInfo == null ? "" : fragment.groupInfo.im_groupid, fragment.infoHandler,fragment.groupInfo == null ? "" : fragment.groupInfo.im_groupid);
			fragment.showToast(AppUtils.getString2(R.string.toast_im_settingsuc));
			// notNotify takes the toggle's state when this reply is handled, not its state when
			// the request was sent.
			fragment.resultArgs.putBoolean("notNotify", fragment.notifyToggle.isChecked());
			break;
			
		case 10010:
			// The member list is reloaded here even though the setting failed.
			ImManager.getInstance().loadGroupMembers(fragment.groupInfo == null ? "" : fragment.groupInfo.im_groupid, fragment.infoHandler,fragment.groupInfo == null ? "" : fragment.groupInfo.im_groupid);
			fragment.showToast(AppUtils.getString2(R.string.toast_im_settingerror));
			break;
		case 10011:
			ImManager.getInstance().loadGroupMembers(fragment.groupInfo == null ? "" : fragment.groupInfo.im_groupid, fragment.infoHandler,fragment.groupInfo == null ? "" : fragment.groupInfo.im_groupid);
			fragment.showToast(AppUtils.getString2(R.string.toast_im_group_invitepersonsuc));
			if (!fragment.resultArgs.getBoolean("groupMemberChanged", false)) {
				fragment.resultArgs.putBoolean("groupMemberChanged", true);
			}
			break;
		case 10012:
			fragment.showToast(AppUtils.getString2(R.string.toast_im_group_invitepersonerror));
			break;
		case 10013:
			fragment.loadGroupInfo();
			// getBoolean without a default returns false for a missing key, so the name is copied
			// only after a 10007 rename success. It reads whatever loadGroupInfo left in
			// groupInfo.
			if (fragment.resultArgs.getBoolean("groupNameChanged")) {
				fragment.resultArgs.putString("groupName", fragment.groupInfo.name);
			}
			fragment.refreshContactList();
			// The notification toggle is enabled again once the group info has been reloaded.
			fragment.notifyToggle.setEnabled(true);
			break;
		case 10014:
			fragment.notifyToggle.setEnabled(true);
			fragment.loadGroupInfo();
			break;
		case 10018:
			fragment.loadGroupInfo();

			break;
		default:
			break;
		}

		// Logs every message, including codes not handled above.
		Log.d("MessageChatInfoGroupPadFragment", "IMGroupInfoActivity sycIMGroupMemberByGroupId = " + String.valueOf(message.obj));
	}

}
