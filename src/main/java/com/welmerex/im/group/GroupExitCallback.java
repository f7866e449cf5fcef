/*
 * Handles the acknowledgement of GroupManager.exitGroup. On status 200 it publishes group event 6
 * for the session, stores the handler and runs GroupUtils.dismissGroup tagged 7. GroupHandler
 * turns that tag into 10003. Other statuses report 10004.
 */
package com.welmerex.im.group;

import android.os.Handler;

import com.welmerex.im.message.ChatMessageHelper;
import com.welmerex.im.group2.GroupNoticeHandler2;
import com.welmerex.im.group2.GroupUtils;
import com.welmerex.rtc.service.store.AckListener;

class GroupExitCallback implements AckListener {
	final GroupManager manager;
	final Handler handler;

	GroupExitCallback(GroupManager mgr, Handler hlr) {
		this.manager = mgr;
		this.handler = hlr;
	}

	@Override
	public void onAck(int status, long sessionId) {
		if (status == 200) {
			String sessionStr = ChatMessageHelper.formatSessionId(sessionId);
			GroupNoticeHandler2.notifyGroupEvent(
					6, sessionStr, "",
					"", 0, null);
			// Stored in joinHandler because GroupHandler case 7 reads that field.
			manager.joinHandler = handler;
			GroupUtils.dismissGroup(manager.context,
					"", sessionStr, 7,
					manager.internalHandler);
		} else {
			manager.postResult(handler, 10004, "");
		}
	}
}
