/*
 * Applies a server group-info reply to the local store. On 200 it caches the name and saves a
 * GroupInfo built from the reply. It then reconciles stored members and puzzle entries with
 * msgInfo.receivers and sets the stored count tagged 16. In sync mode it also runs
 * handleGroupUpdate, saves only when the current user is a member, and posts EventBus and refresh
 * events. Code 5007 runs dismissGroup tagged 6, and other failures report 10014 only for a
 * matching account.
 */
package com.welmerex.im.group;

import android.os.Handler;

import com.welmerex.common.components.eventbus.EventBus;
import com.welmerex.im.message.ChatMessageHelper;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.group2.GroupUtils;
import com.welmerex.im.iminfo.GroupInfo;
import com.welmerex.im.iminfo.GroupMemberInfo;
import com.welmerex.imcomm.InfoCallback;
import com.welmerex.imcomm.MessageInfo;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.LogUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;

class GroupInfoCallback implements InfoCallback {
	final GroupManager manager;
	final Handler handler;
	final String groupId;
	final boolean syncFlag;
	/**
	 * Holds the account given to syncGroup; the last branch reports only when it is non-empty and
	 * ends with the group id.
	 */
	final String errorMessage;

	GroupInfoCallback(GroupManager mgr, Handler hlr, String gid, boolean onSync, String account) {
		this.manager = mgr;
		this.handler = hlr;
		this.groupId = gid;
		this.syncFlag = onSync;
		this.errorMessage = account;
	}

	@Override
	public void onInfo(int code, String msg, MessageInfo msgInfo) {
		// Assigned on every reply, even a null handler, so the tag 16 count update sends 10018 to
		// this request's handler.
		manager.removeHandler = handler;
		
		if (code == 200 && msgInfo != null) {
			ImMessageUtils.sessionNameCache.put(groupId, msgInfo.content);
			GroupInfo g = GroupInfo.create(groupId, msgInfo.content, msgInfo.mime, msgInfo.userData,
							msgInfo.count + "", 0,
							GroupInfo.containsUserId(msgInfo.receivers,
									msgInfo.groups));
			if (syncFlag) { // 群更新时的处理
				ChatMessageHelper.handleGroupUpdate(msgInfo);
			}
			if (syncFlag) {
				if (ChatMessageHelper.isSelfMember(msgInfo)) {
					GroupUtils.saveGroupInfo(manager.context,
							g, 0, null);
				}
			} else {
				GroupUtils.saveGroupInfo(manager.context, g, 0, null);
			}
			if (syncFlag) { // 群更新时
				EventBus.getDefault().post(groupId);
			}

			if (msgInfo != null) {
				LogUtil.debug("delete:删除服务器上不存在的群组成员—");
				// /////////////////////删除可能存在的多余用户///////////////////////////////
				List<GroupMemberInfo> list = ImDataManager.getInstance(
						manager.context).getGroupMembers(groupId);
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						boolean mark = false;
						// Receivers are numbers compared as strings, so receiver 42 matches stored
						// account "42"; receivers is read without a null check.
						for (int j = 0; j < msgInfo.receivers.length; j++) {
							if (("" + msgInfo.receivers[j]).equals(list.get(i)
									.getImAccount())) {
								mark = true;
							}
						}

						if (!mark) { // 代表该群成员应该被删除。
							ImDataManager.getInstance(manager.context)
									.deleteGroupUser(
											""
													+ list.get(i).getGroupId(),
											list.get(i).getImAccount(), 0,
											null);
						}
					}
				}

				List<GroupMemberInfo> list1 = ImDataManager.getInstance(
						manager.context).getGroupPuzzles(groupId);
				if (list1 != null) {
					for (int i = 0; i < list1.size(); i++) {
						GroupMemberInfo info = list1.get(i);
						boolean mark = false;
						for (int j = 0; j < msgInfo.receivers.length; j++) {
							if (info != null
									&& ("" + msgInfo.receivers[j]).equals(info
											.getImAccount())) {
								mark = true;
							}
						}

						if (!mark && info != null) { // 代表该群成员应该被删除。
							ImDataManager.getInstance(manager.context)
									.deleteGroupPuzzle("" + info.getGroupId(),
											info.getImAccount(), 0, null);
						}
					}
				}

				// 正常添加用户的流程
				for (int j = 0; j < msgInfo.receivers.length; j++) {
					// Compared against the list read before deletions, e.g. stored {1,2,3} with
					// receivers {2,3,4} deletes 1, saves 4, then sets the count to 3.
					boolean mark = false;
					for (int i = 0; list != null && i < list.size(); i++) {
						if (("" + msgInfo.receivers[j]).equals(list.get(i)
								.getImAccount())) {
							mark = true;
						}
					}

					if (!mark) { // 代表该群成员不存在
						GroupUtils.saveMemberAccount(manager.context,
								"" + msgInfo.receivers[j], groupId, 0,
								null);
					}
				}

				ImDataManager.getInstance(manager.context).updateGroupCount(
						groupId,
						msgInfo.receivers.length, 16,
						manager.internalHandler);

			}

			if (syncFlag) { // 只有onSync的情况下再发通知，其他场景不需要
				EventBus.getDefault().post(this.groupId);
				ChatMessageHelper.postRefreshEvent();
			}
		} else if(code == 5007){
			// Tag 6 sends 10005 to quitHandler, not to this request's handler.
			GroupUtils.dismissGroup(manager.context,
					"", groupId, 6,
					manager.internalHandler);

		}else if (StringUtils.isNotEmpty(errorMessage) && errorMessage.endsWith(groupId)) {
			// The payload is removeHandler, which was set to this same handler on entry.
			manager.postResult(handler, 10014, manager.removeHandler);
		}
	}
}
