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

class GroupModifyNameCallback implements RevokeListener {
	final GroupManager manager;
	final Handler handler;
	final String groupId;
	final Context context;
	final String newName;
	
	GroupModifyNameCallback(GroupManager mgr, Handler hldr, String gid, Context ctx, String newGroupSessionName) {
		this.manager = mgr;
		this.handler = hldr;
		this.groupId = gid;
		this.context = ctx;
		this.newName = newGroupSessionName;
	}

	@Override
	public void onRevoked(int code, long sessionId) {
		LogUtil.debug(GroupManager.logTag + ":修改群信息onModifyGroupComplete—" + code);
		
		if (code == 200) {
			manager.modifyHandler = handler;
			com.welmerex.im.group2.GroupManager.getInstance().changeGroupName(ChatMessageHelper.formatSessionId(sessionId), groupId);
			com.welmerex.im.group2.GroupManager.getInstance().notifyGroupRename(
					ChatMessageHelper.formatSessionId(sessionId), groupId);
			
			// Looked up by newName, which is the session id; a missing row or a non-numeric
			// discuss value throws.
			GroupInfo groupInfo = ImDataManager.getInstance(context).getGroupById(newName);
			GroupInfo g = GroupInfo
					.create(newName, this.groupId, groupInfo.getDeclared(), groupInfo.getGroupTodo(),
							groupInfo.getOwner(), groupInfo.getCount(),
							Integer.parseInt(groupInfo.getDiscuss()));
			
			GroupUtils.saveGroupInfo(context, g,
					8, manager.internalHandler);
			
			
			SessionInfo session = new SessionInfo();
			session = ImDataManager.getInstance(context).getNoticeBySession(newName);
			if(session != null){
				session.setSessionName(groupId + "");
				ImDataManager.getInstance(context).saveOrUpdateNotice(session, true, 0, null);
			}
			
			ImMessageUtils.sessionNameCache.put(newName, this.groupId);
			
		} else {
			manager.postResult(handler, 10008, "");
		}
	}
}
