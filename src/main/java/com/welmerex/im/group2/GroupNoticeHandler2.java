/*
 * Turns group change notices from the IM SDK into local membership updates and into locally saved
 * text messages in the group's conversation. onGroupNotice dispatches on the notice type to a
 * private handler on a lazily created instance. Each handler adjusts stored counts and membership
 * through ImDataManager and GroupUtils, then calls notifyGroupEvent with an event code.
 * notifyGroupEvent resolves display names either directly or, when ContactConfig.isDirty is set,
 * through a contact search answered by GroupNameResolveHandler. saveGroupNotice additionally
 * records a session notice 500 ms later through SaveGroupMessageTask.
 */
package com.welmerex.im.group2;

import android.content.Intent;
import android.os.Handler;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.util.AppUtils;
import com.welmerex.im.message.ChatMessageHelper;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.ImUtils;
import com.welmerex.util.LogUtil;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.GroupInfo;
import com.welmerex.im.iminfo.SessionInfo;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.ui.widget.ContactSyncManager;
import com.gzcentaline.mcoaark.R;
import com.yuntongxun.ecsdk.im.group.ECDismissGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage.ECGroupMessageType;
import com.yuntongxun.ecsdk.im.group.ECInviterMsg;
import com.yuntongxun.ecsdk.im.group.ECJoinGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECModifyGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECQuitGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECRemoveMemberMsg;
import com.yuntongxun.ecsdk.im.group.ECReplyInviteGroupMsg;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupNoticeHandler2 {
	private static final String TAG = GroupNoticeHandler2.class
			.getSimpleName();
	private static GroupNoticeHandler2 instance;
	/**
	 * Shared default callback, handed to storage calls and to SaveGroupMessageTask; it is created
	 * when the class loads.
	 */
	static Handler defaultCallback = new NoticeHandler();

	/**
	 * Lazy creation without synchronization; the instance holds no fields and only gives access to
	 * the private handlers.
	 */
	private static GroupNoticeHandler2 getInstance() {
		if (instance == null)
			instance = new GroupNoticeHandler2();
		return instance;
	}

	/**
	 * Event codes as used by the handlers below: 1 created, 2 current user joined, 3 member added,
	 * 4 member removed, 5 member quit, 6 group dismissed. Any other code saves nothing.
	 */
	public static void notifyGroupEvent(int type,
			String groupId, String operator,
			String target, int flag, Handler callback) {
		// With a clean contact cache the names are looked up synchronously; otherwise the else
		// branch hands text building to GroupNameResolveHandler.
		if (!ContactConfig.isDirty) {
			// Callers such as onDismissGroup and onRemoveMember pass "", so the stored group owner
			// is used as the operator when the group is known locally.
			if (StringUtils.isEmpty(operator)) {
				GroupInfo info = ImDataManager
						.getInstance(ImMessageUtils.context).getGroupById(
								groupId);
				if (info != null) {
					operator = info.getOwner();
				}
			}
			String operatorName = ImMessageUtils.getSenderName(operator);
			String targetName = ImMessageUtils.getSenderName(target);
			switch (type) {
			case 1:
				// 创建成功
				sendTextMessage(groupId, AppUtils.getString2(R.string.im_groupmessage_creategroupsuc), flag,
						callback);
				saveGroupNotice(groupId, AppUtils.getString2(R.string.im_groupmessage_creategroupsuc), flag,
						callback);
				break;
			case 2:
				// 您已经加入了贵群
				sendTextMessage(groupId, AppUtils.getString2(R.string.im_groupmessage_youarethegroupmember),
						flag, callback);
				break;
			case 3:
				// 邀请成员加入群组
				if (operator != null
						&& operator.equals(ImUtils.getCurrentAccount())) {
					sendTextMessage(groupId, AppUtils.getString2(R.string.im_groupmessage_invite) + targetName
							+ AppUtils.getString2(R.string.im_groupmessage_joingroup), flag, callback);
				} else {
					sendTextMessage(groupId, AppUtils.getString2(R.string.im_groupmessage_invite) + targetName
							+ AppUtils.getString2(R.string.im_groupmessage_joingroup), flag, callback);
				}
				break;
			case 4:
				// 成员被移出群组
				if (operator != null
						&& operator.equals(ImUtils.getCurrentAccount())) {
					sendTextMessage(groupId, AppUtils.getString2(R.string.im_groupmessage_youdo) + targetName
							+ AppUtils.getString2(R.string.im_groupmessage_removegroup), flag, callback);
				} else {
					sendTextMessage(groupId, operatorName + AppUtils.getString2(R.string.im_groupmessage_do) + targetName
							+ AppUtils.getString2(R.string.im_groupmessage_removegroup), flag, callback);
				}
				break;
			case 5:
				sendTextMessage(groupId, targetName + AppUtils.getString2(R.string.im_groupmessage_exitgroup),
						flag, callback);
				break;
			case 6:
				String groupName = ImMessageUtils.getSessionName(groupId);
				sendTextMessage(groupId, operatorName + AppUtils.getString2(R.string.im_groupmessage_group) + groupName
						+ AppUtils.getString2(R.string.im_groupmessage_hasdissovle), flag,
						callback);
				break;
			}
		} else {
			if (StringUtils.isEmpty(operator)) {
				GroupInfo info = ImDataManager
						.getInstance(ImMessageUtils.context).getGroupById(
								groupId);
				if (info != null) {
					operator = info.getOwner();
				}
			}
			// Filled here from the synchronous result and again by GroupNameResolveHandler when
			// its reply arrives; the text is built only in that handler.
			HashMap<String, String> nameMap = new HashMap<String, String>();
			// Comma-joined accounts, e.g. "u1,u2". A null operator or target becomes the text
			// "null".
			String accounts = operator + "," + target;
			new EnterDetailInfo();
			ArrayList<EnterDetailInfo> users2 = ContactSyncManager.getInstance().searchContacts(accounts,
					Global.getInstance().getPersonInfo().getAccount() + "@"
							+ Global.getInstance().getSettinfo().getEcid(),
					new GroupNameResolveHandler(nameMap, operator, target,
							type, groupId, flag, callback));
			if (users2 != null && users2.size() > 0) {
				for (int i = 0; i < users2.size(); i++) {
					EnterDetailInfo user = users2.get(i);
					nameMap.put(user.im_account, user.mName);
				}

			}

		}

	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
	 * has one.
	 */
	public static void postMessage(SessionInfo messageInfo) {
		Handler handler = new Handler();
		handler.postDelayed(new SaveGroupMessageTask(messageInfo), 500);
	}

	private void onDismissGroup(ECDismissGroupMsg notifyMessage) {
		// Runs before dismissGroup, so the owner lookup in notifyGroupEvent can still find the
		// group in local storage.
		notifyGroupEvent(6,
				notifyMessage.getGroupId(), "", "", 0, null);
		GroupUtils.dismissGroup(ImMessageUtils.context,
				notifyMessage.getGroupName(), notifyMessage.getGroupId(),
				6, defaultCallback);
		// Broadcasts im_groupdisdeldis with the group id for receivers elsewhere in the app.
		Intent intent = new Intent();
		intent.setAction("im_groupdisdeldis");
		intent.putExtra("groupid", notifyMessage.getGroupId());
		ImMessageUtils.context.sendBroadcast(intent);
	}
	
    /**
     * Each notice is cast to the subclass matching its type, so the object's class must agree with
     * getType. Unlisted types are ignored.
     */
    public static void onGroupNotice(ECGroupNoticeMessage notifyMessage) {
		ECGroupMessageType type = notifyMessage.getType();
		LogUtil.d(TAG, "群组变化通知回调" + type);
		if (type == ECGroupMessageType.PROPOSE) {
			// join requests are ignored
		} else if (type == ECGroupMessageType.PROPOSE) {

		} else if (type == ECGroupMessageType.INVITE) {
			getInstance().onInvite((ECInviterMsg) notifyMessage);
		} else if (type == ECGroupMessageType.REMOVE_MEMBER) {
			getInstance().onRemoveMember((ECRemoveMemberMsg) notifyMessage);
		} else if (type == ECGroupMessageType.QUIT) {
			getInstance().onQuit((ECQuitGroupMsg) notifyMessage);
		} else if (type == ECGroupMessageType.DISMISS) {
			getInstance().onDismissGroup((ECDismissGroupMsg) notifyMessage);
		} else if (type == ECGroupMessageType.JOIN) {

			getInstance().onJoin((ECJoinGroupMsg) notifyMessage);
		} else if (type == ECGroupMessageType.REPLY_INVITE) {
			getInstance().onReplyInvite((ECReplyInviteGroupMsg) notifyMessage);
		} else if (type == ECGroupMessageType.MODIFY_GROUP) {
			getInstance().onModifyGroup((ECModifyGroupMsg) notifyMessage);
		}
	}


	/**
	 * Increments the stored member count and updates membership. If the invitee is the current
	 * user (compared case-insensitively), it saves the group from the invite, loads members and
	 * detail, refreshes chats and posts event 2. Otherwise it posts event 3 with the admin as
	 * operator.
	 */
	private void onInvite(ECInviterMsg notifyMessage) {
		ImDataManager.getInstance(ImMessageUtils.context).adjustGroupCount(
				notifyMessage.getGroupId(), 1, true, 0, null);
		GroupUtils.removeGroupMember(ImMessageUtils.context,
				notifyMessage.getGroupId(), notifyMessage.getMember(),
				0, null);
		if (ImUtils.getCurrentAccount().equalsIgnoreCase(
				notifyMessage.getMember())) {
			GroupInfo info = GroupInfo.fromInviterMsg(notifyMessage);
			GroupUtils
					.saveGroupInfo(ImMessageUtils.context, info, 0, null);
			ImManager.getInstance().loadGroupMembers(
					info.getGroupId(), (Handler) null, (String) null);
			GroupManager2.getInstance().loadGroupDetail(
					info.getGroupId());
			ChatMessageHelper.postRefreshEvent();
			notifyGroupEvent(
					2,
					notifyMessage.getGroupId(), "", "",
					9, defaultCallback);
		} else {
			notifyGroupEvent(
					3,
					notifyMessage.getGroupId(), notifyMessage.getAdmin(),
					notifyMessage.getMember(), 9,
					defaultCallback);
		}
	}

	/**
	 * Takes the same count and membership steps as onInvite, but always posts event 3, with the
	 * message sender as operator.
	 */
	private void onJoin(ECJoinGroupMsg notifyMessage) {
		ImDataManager.getInstance(ImMessageUtils.context).adjustGroupCount(
				notifyMessage.getGroupId(), 1, true, 0, null);
		GroupUtils.removeGroupMember(ImMessageUtils.context,
				notifyMessage.getGroupId(), notifyMessage.getMember(),
				0, null);
		notifyGroupEvent(
				3,
				notifyMessage.getGroupId(), notifyMessage.getSender(),
				notifyMessage.getMember(), 9,
				defaultCallback);
	}

    /**
     * Posts a notice when the modify document carries a non-empty groupDeclared and reloads the
     * group detail. On a real name change it updates the stored group and its session notice,
     * broadcasts im_groupname_change and updates sessionNameCache.
     */
    private void onModifyGroup(ECModifyGroupMsg modifyGroupMsg) {
		if (modifyGroupMsg != null) {
			if (StringUtils.isNotEmpty(modifyGroupMsg.getModifyDoc())) {
				JSONObject obj;
				try {
					obj = new JSONObject(modifyGroupMsg.getModifyDoc());
					// getString throws JSONException when the key is absent; the exception is
					// caught, so a rename without an announcement still reaches the steps below.
					String notice = obj.getString("groupDeclared");
					if (StringUtils.isNotEmpty(notice)
							&& StringUtils.isNotEmpty(notice)) {
						String sender = AppUtils.getString2(R.string.im_groupmessage_newnotice);
						sendTextMessage(modifyGroupMsg.getGroupId(),
								sender + notice,
								9, defaultCallback);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				modifyGroupMsg.getModifyDoc();
			}
			GroupManager2.getInstance().loadGroupDetail(
					modifyGroupMsg.getGroupId());
			GroupInfo groupInfo = ImDataManager.getInstance(
					ImMessageUtils.context).getGroupById(
					modifyGroupMsg.getGroupId());
			if (groupInfo != null) {
				// Only a non-null new name that differs from the stored one triggers the updates;
				// a null stored name counts as different.
				if (modifyGroupMsg.getGroupName() != null
						&& !modifyGroupMsg.getGroupName().equals(
								groupInfo.getName())) {
					groupInfo.setName(modifyGroupMsg.getGroupName());
					GroupUtils.saveGroupInfo(ImMessageUtils.context,
							groupInfo, 0, null);
					SessionInfo noticeInfo = ImDataManager.getInstance(
							ImMessageUtils.context).getNoticeBySession(
							modifyGroupMsg.getGroupId());
					if (noticeInfo != null) {
						noticeInfo.setSessionName(modifyGroupMsg.getGroupName());
						ImDataManager.getInstance(ImMessageUtils.context)
								.saveOrUpdateNotice(noticeInfo, true, 1,
										defaultCallback);
					}
					Intent intent = new Intent();
					intent.putExtra("groupid", modifyGroupMsg.getGroupId());
					intent.putExtra("groupname", modifyGroupMsg.getGroupName());
					intent.setAction("im_groupname_change");
					ImMessageUtils.context.sendBroadcast(intent);
					ImMessageUtils.sessionNameCache.put(
							modifyGroupMsg.getGroupId(),
							modifyGroupMsg.getGroupName());
				}
			}
		}
	}

	/**
	 * When another member leaves, it decrements the count, updates membership and posts event 5.
	 * When the current user is the member who quit (a case-sensitive match), the group is
	 * dismissed locally and no text notice is posted.
	 */
	private void onQuit(ECQuitGroupMsg notifyMessage) {
		if (!notifyMessage.getMember().equals(ImUtils.getCurrentAccount())) {
			ImDataManager.getInstance(ImMessageUtils.context).adjustGroupCount(
					notifyMessage.getGroupId(), 1, false, 0, null);
			GroupUtils
					.updateGroup(ImMessageUtils.context,
							notifyMessage.getGroupId(),
							notifyMessage.getMember(),
							0, null);
			GroupUtils
					.quitGroup(ImMessageUtils.context,
							notifyMessage.getGroupId(),
							notifyMessage.getMember(),
							0, null);
			notifyGroupEvent(
					5,
					notifyMessage.getGroupId(), "", notifyMessage.getMember(),
					9, defaultCallback);
		} else {
			GroupUtils
					.dismissGroup(ImMessageUtils.context,
							notifyMessage.getGroupName(),
							notifyMessage.getGroupId(),
							6, defaultCallback);
		}
	}

	/**
	 * Posts event 4 with an empty operator, so notifyGroupEvent substitutes the group owner where
	 * the group is known.
	 */
	private void onRemoveMember(ECRemoveMemberMsg notifyMessage) {
		ImDataManager.getInstance(ImMessageUtils.context).adjustGroupCount(
				notifyMessage.getGroupId(), 1, false, 0, null);
		GroupUtils
				.updateGroup(ImMessageUtils.context,
						notifyMessage.getGroupId(), notifyMessage.getMember(),
						0, null);
		GroupUtils
				.quitGroup(ImMessageUtils.context, notifyMessage.getGroupId(),
						notifyMessage.getMember(),
						0, null);
		notifyGroupEvent(4,
				notifyMessage.getGroupId(), "", notifyMessage.getMember(),
				9, defaultCallback);
		// ContactConfig.lastModified must be non-null here. When it equals the removed member, the
		// group is also dismissed locally and im_groupdisdeldis is broadcast.
		if (ContactConfig.lastModified.equals(notifyMessage.getMember())) {
			GroupUtils
					.dismissGroup(ImMessageUtils.context,
							notifyMessage.getGroupName(),
							notifyMessage.getGroupId(),
							6, defaultCallback);
			Intent intent = new Intent();
			intent.setAction("im_groupdisdeldis");
			intent.putExtra("groupid", notifyMessage.getGroupId());
			ImMessageUtils.context.sendBroadcast(intent);
		}
	}

	/**
	 * Branches on the member the way onInvite does, but without saving or loading the group.
	 */
	private void onReplyInvite(ECReplyInviteGroupMsg notifyMessage) {
		ImDataManager.getInstance(ImMessageUtils.context).adjustGroupCount(
				notifyMessage.getGroupId(), 1, true, 0, null);
		GroupUtils.removeGroupMember(ImMessageUtils.context,
				notifyMessage.getGroupId(), notifyMessage.getMember(),
				0, null);
		if (ImUtils.getCurrentAccount().equalsIgnoreCase(
				notifyMessage.getMember())) {
			notifyGroupEvent(
					2,
					notifyMessage.getGroupId(), "", "",
					9, defaultCallback);
		} else {
			notifyGroupEvent(
					3,
					notifyMessage.getGroupId(), notifyMessage.getAdmin(),
					notifyMessage.getMember(), 9,
					defaultCallback);
		}
	}
  
	/**
	 * Builds a message of body type 10, stamped with the current time and attributed to the
	 * current account, and hands it to ImDataManager.saveGroupMsg; flag and callback pass through
	 * unchanged.
	 */
	public static void sendTextMessage(String session,
			String notifyText,int flag, Handler callback) {
		YuntxBaseMsg info = new YuntxBaseMsg();
		info.setSessionid(session);
		info.setMessagebodytype(10);
		info.setTimestamp(System.currentTimeMillis());
		info.setFrom(ImUtils.getCurrentAccount());
		info.setText(notifyText);
		ImDataManager.getInstance(ImMessageUtils.context).saveGroupMsg(
				info, flag, callback);
	}

	/**
	 * Joins the invitees' display names with "、 " between the two resource strings. When
	 * ContactConfig.isDirty is set, resolution goes through InviteNameResolveHandler instead.
	 * accounts must be non-null, because both branches read its length.
	 */
	public static void notifyInvited(String session, String notifyText,
			String[] accounts, int flag, Handler callback) {
		if (accounts != null && accounts.length >= 0) {
		}
		String accountName = "";
		if (!ContactConfig.isDirty) {
			for (int i = 0; i < accounts.length; i++) {
				if (i == 0) {
					accountName += ImMessageUtils
							.getSenderName(accounts[i]);
				} else {
					accountName += "、 "
							+ ImMessageUtils.getSenderName(accounts[i]);
				}
			}
			sendTextMessage(session, AppUtils.getString2(R.string.im_groupmessage_youinvite)
					+ accountName + AppUtils.getString2(R.string.im_groupmessage_joingroup),flag,
					callback);
		} else {
			HashMap<String, String> nameMap = new HashMap<String, String>();
			String accounts2 = "";
			// Each account is followed by a comma, so {"a","b"} gives "a,b,".
			for (int i = 0; i < accounts.length; i++) {
				String accids = accounts[i] + ",";
				accounts2 += accids;
			}
			new EnterDetailInfo();
			ArrayList<EnterDetailInfo> users2 = ContactSyncManager.getInstance().searchContacts(accounts2,
					Global.getInstance().getPersonInfo().getAccount() + "@"
							+ Global.getInstance().getSettinfo().getEcid(),
					new InviteNameResolveHandler(nameMap, accounts, session,flag,
							callback));
			if (users2 != null && users2.size() > 0) {
				for (int i = 0; i < users2.size(); i++) {
					EnterDetailInfo user = users2.get(i);
					nameMap.put(user.im_account, user.mName);
				}
			}
		}

	}
	
	/**
	 * 保存群组变动通知消息
	 */
	public static void saveGroupNotice(String sessionId,String notice,int type,
			Handler callback) {
		SessionInfo sessionInfo = new SessionInfo();
		sessionInfo.setSessionId(sessionId);
		sessionInfo
				.setMessageBodyType(10);
		sessionInfo.setTimestamp(System.currentTimeMillis());
		sessionInfo.setFrom(ImUtils.getCurrentAccount());
		sessionInfo.setSessionName(ImMessageUtils
				.getSessionName(sessionId));
		sessionInfo.setText(notice);
		// The message id is the current time in milliseconds as text, so two notices built within
		// the same millisecond share an id.
		sessionInfo.setMessageId(System.currentTimeMillis() + "");
		sessionInfo.setIsGroup(1);
		// Saved 500 ms later through postMessage, so this must run on a thread with a Looper.
		postMessage(sessionInfo);
	}
}
