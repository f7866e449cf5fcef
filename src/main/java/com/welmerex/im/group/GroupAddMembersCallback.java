/*
 * Handles the server reply to GroupManager.addMembers, whose handlers addMembers stored on the
 * manager before sending. On status 200 with a non-empty member list it raises the stored count by
 * the number invited and calls replaceGroupUser once per account. It then sends invites tagged 9
 * to memberListHandler. A failure sends 10012 to memberErrorHandler.
 */
package com.welmerex.im.group;

import android.os.Message;

import com.welmerex.im.message.ChatMessageHelper;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.GroupMemberInfo;
import com.welmerex.rtc.service.store.ReadListener;

class GroupAddMembersCallback implements ReadListener {
	final GroupManager manager;
	final int[] memberIntIds;
	final String[] memberIds;
	
	
	GroupAddMembersCallback(GroupManager mgr, String[] members, int[] intMembers) {
		this.manager = mgr;
		this.memberIds = members;
		this.memberIntIds = intMembers;
	}

	@Override
	public void onRead(int code, long sessionId) {
		if (code == 200) {
			String sessionStr = ChatMessageHelper.formatSessionId(sessionId);
			// 保存邀请的其他成员
			if (memberIds != null && memberIds.length > 0) {
				ImDataManager.getInstance(manager.context).adjustGroupCount(
						sessionStr, memberIntIds.length, true, 0, null);

				// One GroupMemberInfo is reused: only the account changes per pass, so every
				// replaceGroupUser call carries the same group id.
				GroupMemberInfo userinfo = new GroupMemberInfo();
				userinfo.setGroupId(sessionStr);
				for (int i = 0; i < memberIds.length; i++) {
					userinfo.setImAccount(memberIds[i]);
					ImDataManager.getInstance(manager.context)
							.replaceGroupUser(userinfo, 0, null);
				}

				com.welmerex.im.group2.GroupManager.sendInviteMessage(sessionStr,
						"", memberIds, 
						9, manager.memberListHandler);
			}
		} else {
			Message msg = new Message();
			msg.what = 10012;
			manager.memberErrorHandler.sendMessage(msg);
		}
	}
}
