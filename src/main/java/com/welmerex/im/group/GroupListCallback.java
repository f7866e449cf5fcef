/*
 * Handles the group id list from GroupManager.fetchGroupList. It converts the session ids to
 * strings, calls syncGroupList and removeGroupsExcept with them, then starts a non-sync syncGroup
 * per group and reports 10013. Failure reports 10014, and both reports are skipped without a
 * handler.
 */
package com.welmerex.im.group;

import android.os.Handler;

import com.welmerex.im.message.ChatMessageHelper;
import com.welmerex.im.group2.GroupUtils;
import com.welmerex.imcomm.IdPairsCallback;

class GroupListCallback implements IdPairsCallback {
	final GroupManager manager;
	final Handler handler;

	GroupListCallback(GroupManager mgr, Handler hlr) {
		this.manager = mgr;
		this.handler = hlr;
	}

	@Override
	public void onIdPairs(int code, String msg, long[] sessionIds, long[] groupIds) {
		if (code == 200) {
			String[] sessionStr = new String[sessionIds.length];
			for (int i = 0; i < sessionIds.length; i++){
				sessionStr[i] = ChatMessageHelper.formatSessionId(sessionIds[i]);
			}
			GroupUtils.syncGroupList(manager.context, 0, null);
			GroupUtils.removeGroupsExcept(manager.context,
					sessionStr, 0, null);
			if (sessionIds != null
					&& sessionIds.length >= 1) {
				for (String gid : sessionStr) {
					// A null handler, empty account and execute false mean each reply updates the
					// store without refresh events or an error report.
					manager.syncGroup(gid, null, "", false);
				}
			}
			if (handler != null) {
				manager.postResult(handler, 10013, "");
			}
		} else if (handler != null) {
			manager.postResult(handler, 10014, "");
		} 
	}
}
