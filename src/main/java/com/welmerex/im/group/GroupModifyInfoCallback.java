package com.welmerex.im.group;

import android.content.Context;
import android.os.Handler;

import com.welmerex.im.message.ChatMessageHelper;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.group2.GroupUtils;
import com.welmerex.im.iminfo.GroupInfo;
import com.welmerex.im.iminfo.SessionInfo;
import com.welmerex.rtc.service.store.RevokeListener;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.LogUtil;

class GroupModifyInfoCallback implements RevokeListener {
	final GroupManager manager;
	final Handler handler;
	final String newName;
	final Context context;
	final String groupId;
	final String newInfo;

	GroupModifyInfoCallback(GroupManager mgr, Handler hldr, String todo, Context ctx,
			String gid, String declared) {
		this.manager = mgr;
		this.handler = hldr;
		this.newName = todo;
		this.context = ctx;
		this.groupId = gid;
		this.newInfo = declared;
	}

	@Override
	public void onRevoked(int code, long sessionId) {
		LogUtil.debug(GroupManager.logTag + ":修改群信息onModifyGroupComplete—" + code);
		
		if (code == 200) {
			manager.modifyHandler = handler;
			com.welmerex.im.group2.GroupManager.getInstance().updateNotice(
					ChatMessageHelper.formatSessionId(sessionId), newName);
			
			GroupInfo groupInfo = ImDataManager.getInstance(context).getGroupById(groupId);
			
			// Expects the stored row to exist with a numeric discuss value; otherwise this throws.
			GroupInfo g = GroupInfo
					.create(groupId, this.newInfo, this.newName,
							groupInfo.getGroupTodo(), groupInfo.getOwner(),
							groupInfo.getCount(),
							Integer.parseInt(groupInfo.getDiscuss()));
			
			GroupUtils.saveGroupInfo(context, g,
					8, manager.internalHandler);
			
			SessionInfo session = new SessionInfo();
			session = ImDataManager.getInstance(context)
					.getNoticeBySession(groupId);
			if(session != null){
				session.setSessionName(this.newInfo + "");
				ImDataManager.getInstance(context).saveOrUpdateNotice(session, true, 0, null);
			}
			
			ImMessageUtils.sessionNameCache.put(groupId, this.newInfo);
		} else {
			manager.postResult(handler, 10008, "");
		}
	}
}
