/*
 * Handles the reply to GroupManager.setGroupFlag. On status 200 it stores the handler as
 * settingHandler and writes the do-not-disturb value tagged 12, so GroupHandler reports 10009. It
 * also mirrors the value into MessageListAdapter.mentionCache. Other statuses report 10010.
 */
package com.welmerex.im.group;

import android.os.Handler;

import com.welmerex.im.database.ImDataManager;
import com.welmerex.mobileark.ui.adapter.chat.MessageListAdapter;
import com.welmerex.rtc.service.store.UploadListener;

class GroupFlagCallback implements UploadListener {
	final GroupManager manager;
	final Handler handler;
	final String groupId;
	final int mode;

	GroupFlagCallback(GroupManager mgr, Handler hlr, String gid, int mode) {
		this.manager = mgr;
		this.handler = hlr;
		this.groupId = gid;
		this.mode = mode;
	}

	@Override
	public void onUploaded(int status, long sessionId) {
		if (status == 200) {
			manager.settingHandler = handler;
			ImDataManager.getInstance(manager.context)
					.updateGroupNoDisturb(groupId, mode == 1 ? 1:0,
							12, manager.internalHandler);
			MessageListAdapter.mentionCache.put(groupId, mode == 1 ? "true" : "false");
		}  else {
			manager.postResult(handler, 10010, "");
		}
	}
}
