/*
 * Completes group creation once the server returns the new session id. On success it builds a
 * GroupInfo owned by the current account, caches its name, saves the group and its members, and
 * publishes group event 1. It then sends invites tagged 4, so GroupHandler returns the new
 * IMGroupInfo as 10016, and notifies and clears the one-shot resultListener. On failure it reports
 * 10017 with the code and session and notifies the listener with false.
 */
package com.welmerex.im.group;

import android.os.Handler;

import com.welmerex.contact.connect.response.GetIMGroupResponse.IMGroupInfo;
import com.welmerex.im.iminfo.GroupInfo;
import com.welmerex.im.message.ChatMessageHelper;
import com.welmerex.im.group2.GroupNoticeHandler2;
import com.welmerex.im.group2.GroupUtils;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.rtc.service.store.DeliveryListener;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;

class GroupCreateCallback implements DeliveryListener {
	final GroupManager manager;
	final String groupId;
	final String groupName;
	final String groupNotice;
	final String[] memberIds;
	final Handler resultHandler;

	GroupCreateCallback(GroupManager mgr, String gdId, String gName,
			String gNotice, String[] members, Handler handler) {
		this.manager = mgr;
		this.groupId = gdId;
		this.groupName = gName;
		this.groupNotice = gNotice;
		this.memberIds = members;
		this.resultHandler = handler;
	}

	@Override
	public void onDelivered(int code, long sessionId) {
		String sessionStr = ChatMessageHelper.formatSessionId(sessionId);
		if (code == 200) { // 创建群成功
			GroupInfo g = GroupInfo
					.create(sessionStr, this.groupId, this.groupName,
							this.groupNotice, ImUtils.getCurrentAccount(), 0,
							0);
			ImMessageUtils.sessionNameCache.put(sessionStr, this.groupId);
			// 将群信息保存到数据库
			GroupUtils
					.saveGroupInfo(manager.context, g, 0, null);
			GroupNoticeHandler2.notifyGroupEvent(
					1, g.getGroupId(),
					g.getOwner(), "", 0, null);

			// 保存群用户
			if (memberIds != null && memberIds.length > 0) {
				// The count is invitees plus the creator, e.g. three invited accounts give 4,
				// matching the extra slot createGroupOnServer adds for the current account.
				ImDataManager.getInstance(manager.context)
						.adjustGroupCount(g.getGroupId(), memberIds.length + 1,
								true, 0, null);
				GroupUtils.saveMemberAccount(manager.context,
						ImUtils.getCurrentAccount(), g.getGroupId(), 0, null);
				for (int i = 0; i < memberIds.length; i++) {
					GroupUtils.saveMemberAccount(manager.context, memberIds[i],
							g.getGroupId(), 0, null);
				}
			}
			// groupInfoHandler and groupInfo are set before the invite call, since GroupHandler
			// case 4 posts manager.groupInfo to groupInfoHandler.
			manager.groupInfoHandler = resultHandler;

			IMGroupInfo groupInfo = new IMGroupInfo();
			groupInfo.im_groupid = g.getGroupId();
			groupInfo.name = g.getName();
			manager.groupInfo = groupInfo;
			com.welmerex.im.group2.GroupManager.sendInviteMessage(g.getGroupId(), g.getOwner(),
					memberIds, 4, manager.internalHandler);
			if (manager.resultListener != null) {
				manager.resultListener.onResult(true,
						sessionStr);
				// Cleared so a later createGroupOnServer call made without createGroup does not
				// notify this listener again.
				manager.resultListener = null;
			}
			
			ChatMessageHelper.postRefreshEvent();
		} else {
			manager.postResult(resultHandler,
					10017, code + "_" + sessionStr);
			if (manager.resultListener != null) {
				manager.resultListener.onResult(false,
						sessionStr);
				manager.resultListener = null;
			}
		}
	}
}
