/*
 * Handles the server reply to the one-account request that GroupManager.kickMember sends. On
 * status 200 it adjusts the stored member count by one and stores the caller's handler as
 * memberAddHandler. It then calls GroupUtils.updateGroup and quitGroup, both tagged 5, so
 * GroupHandler can report 10001 to that handler, and broadcasts group event 4. Any other status
 * reports 10002 directly.
 */
package com.welmerex.im.group;

import android.os.Handler;

import com.welmerex.im.message.ChatMessageHelper;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.group2.GroupUtils;
import com.welmerex.rtc.service.store.DownloadListener;
import com.welmerex.util.ImUtils;

class GroupAddMemberCallback implements DownloadListener {
	final GroupManager manager;
	final Handler handler;
	/**
	 * Holds the account string kickMember received, not a session id, and is passed on as that
	 * account below.
	 */
	final String groupId;

	GroupAddMemberCallback(GroupManager mgr, Handler hldr, String gid) {
		this.manager = mgr;
		this.handler = hldr;
		this.groupId = gid;
	}

	@Override
	public void onDownloaded(int code, long sessionId) {
		if (code == 200) { // 成功
			String sessionStr = ChatMessageHelper.formatSessionId(sessionId);
			ImDataManager.getInstance(manager.context).adjustGroupCount(
					sessionStr, 1, false, 0, null);
			// Must be set before the tagged calls, because GroupHandler reads memberAddHandler
			// when tag 5 arrives.
			manager.memberAddHandler = handler;

			GroupUtils.updateGroup(manager.context, sessionStr, groupId,
					5, manager.internalHandler);

			GroupUtils.quitGroup(manager.context, sessionStr,
					groupId, 5,
					manager.internalHandler);
			com.welmerex.im.group2.GroupManager.sendGroupEvent(
					4, sessionStr,
					ImUtils.getCurrentAccount(), groupId, 0, null);
			
		} else {
			manager.postResult(handler, 10002, "");
		}
	}
}
