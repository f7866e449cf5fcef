/*
 * Handles the reply to GroupManager.dismissGroup. On status 200 it stores the handler as
 * quitHandler and broadcasts group event 5 with the current account and
 * ContactConfig.lastModified. It then runs GroupUtils.dismissGroup tagged 6, which GroupHandler
 * forwards as 10005. Otherwise it reports 10006.
 */
package com.welmerex.im.group;

import android.os.Handler;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.im.group2.GroupUtils;
import com.welmerex.rtc.service.store.DownloadListener;
import com.welmerex.util.ImUtils;

class GroupDismissCallback implements DownloadListener {
	final GroupManager manager;
	final Handler handler;
	final String groupId;

	GroupDismissCallback(GroupManager mgr, Handler hlr, String gid) {
		this.manager = mgr;
		this.handler = hlr;
		this.groupId = gid;
	}

	@Override
	public void onDownloaded(int status, long sessionId) {
		if (status == 200) {
			// Set before the tagged call because GroupHandler case 6 reads quitHandler.
			manager.quitHandler = handler;
			com.welmerex.im.group2.GroupManager.sendGroupEvent(
					5, groupId,
					ImUtils.getCurrentAccount(), ContactConfig.lastModified, 0, null);
			GroupUtils.dismissGroup(manager.context,
					"", groupId, 6,
					manager.internalHandler);
		} else {
			manager.postResult(handler, 10006, "");
		}
	}
}
