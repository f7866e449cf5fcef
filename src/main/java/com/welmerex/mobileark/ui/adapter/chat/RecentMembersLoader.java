/*
 * Background thread that builds the composite-avatar list for each group session in the given
 * list. It loads the group's members from ImDataManager, moves the owner to the front and takes
 * the avatars of the first five. It then stores them in IMGroupInfoActivity.groupHandlers under
 * the session id. After the scan it posts code 1026 with the session list to adapter.handler after
 * 200 ms.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.os.Message;

import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.GroupInfo;
import com.welmerex.im.iminfo.GroupMemberInfo;
import com.welmerex.im.iminfo.SessionInfo;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.activity.im.IMGroupInfoActivity;
import com.welmerex.util.ImMessageUtils;

import java.util.ArrayList;
import java.util.List;

class RecentMembersLoader extends Thread {

	// recent members loader;
	final MessageListAdapter adapter;
	final List members;

	RecentMembersLoader(MessageListAdapter adapter, List members) {
		this.adapter = adapter;
		this.members = members;
	}

	public void run() {
		int size = this.members.size();

		for (int i = 0; i < size; ++i) {
			if (ImMessageUtils.isGroupId(((SessionInfo) this.members.get(i)).getSessionId())) {
				String sessionId = ((SessionInfo) this.members.get(i)).getSessionId();
				List groupMembers = ImDataManager.getInstance(Global.getInstance().getContext()).getGroupPuzzles(sessionId);
				List sortedMembers = new ArrayList();
				GroupInfo group = ImDataManager.getInstance(Global.getInstance().getContext()).getGroupById(sessionId);

				// the group owner goes first
				for (int j = 0; j < groupMembers.size(); ++j) {
					if (groupMembers.get(j) != null) {
						if (group != null && group.getOwner() != null && group.getOwner().equals(((GroupMemberInfo) groupMembers.get(j)).getImAccount())) {
							// Inserting at 0 puts the owner first, and other members keep load
							// order. Null entries are dropped.
							sortedMembers.add(0, groupMembers.get(j));
						} else {
							sortedMembers.add((GroupMemberInfo) groupMembers.get(j));
						}
					}
				}
		
				int count;
				// Example: 8 members give count 5, and 3 members give 3.
				if (sortedMembers.size() >= 5) {
					count = 5;
				} else {
					count = sortedMembers.size();
				}

				//获得群组五头像
				ArrayList avatars = new ArrayList();
				for (int k = 0; k < count; ++k) {
					if(((GroupMemberInfo) sortedMembers.get(k)).avatar != null){
						
					}
					// The avatar is added even when null, so the list may hold null entries.
					avatars.add(((GroupMemberInfo) sortedMembers.get(k)).avatar);
					
				}
				
				// Only lists of two or more avatars are stored, and an existing entry for the
				// session is left unchanged.
				if(avatars.size()>1 && !IMGroupInfoActivity.groupHandlers.containsKey(sessionId)){
					IMGroupInfoActivity.groupHandlers.put(sessionId, avatars);
				}
			}
		}
		
		Message message = new Message();
		message.obj = this.members;
		message.what = 1026;
		// The session list travels in message.obj with code 1026.
		adapter.handler.sendMessageDelayed(message, 200L);
	}
}
