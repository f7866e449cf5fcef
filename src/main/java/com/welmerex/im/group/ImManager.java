/*
 * Serves as a singleton facade for ImService that forwards each call to GroupManager,
 * MessageSender, ConnectionConfig, ImInitializer or ChatMessageHelper. Several interface names
 * differ from their targets: sendVideo forwards to sendImage, updateMessageStatus to sendText,
 * quitGroup to dismissGroup, deleteGroup to exitGroup, removeChannel to syncMessages, and logout
 * and clearCache to ConnectionConfig's reconnectIfNeeded and disconnect. Every method except the
 * group-list query holds no state and only forwards its arguments.
 */
package com.welmerex.im.group;

import android.content.Context;
import android.os.Handler;

import com.welmerex.im.manager.ImConstants;
import com.welmerex.im.manager.ImService;
import com.welmerex.im.group2.GroupListCallback;
import com.welmerex.im.group2.GroupResultCallback;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.im.message.ChatMessageHelper;

/**
 * ImConstants is extended only for its inherited members, and all behaviour comes from the
 * ImService methods below.
 */
public class ImManager extends ImConstants implements ImService {
	private static ImManager instance = null;

	private ImManager() {
	}

	/**
	 * The lazy creation uses the same double-checked pattern as ConnectionConfig, with the lock
	 * taken only while no instance exists yet.
	 */
	public static ImManager getInstance() {
		if (instance == null) {
			createInstance();
		}
		return instance;
	}

	private static synchronized void createInstance() {
		if (instance == null) {
			instance = new ImManager();
		}
	}

	@Override
	public void connect() {
		ImInitializer.getInstance().init();
		// The fully qualified name targets the singleton of the same-named class in
		// com.welmerex.im.manager, not this facade. It runs right after ImInitializer.init.
		com.welmerex.im.manager.ImManager.getInstance().disconnect();
	}

	@Override
	public void disconnect() {
		// ImInitializer is released first, and then ConnectionConfig.init configures StoreManager
		// again and reapplies the local identity.
		ImInitializer.getInstance().release();
		ConnectionConfig.getInstance().init();
	}

	@Override
	public void queryOwnGroups(GroupListCallback listener) {
	}

	@Override
	public void getAllGroups(Handler handler, String url) {
		GroupManager.getInstance().fetchGroupList(handler, url);
	}

	@Override
	public void updateGroupNotice(Context context, String groupId,
			String uids0, String msg, Handler handler) {
		GroupManager.getInstance().modifyGroupDetails(context, groupId, uids0,
				msg, handler);
	}

	@Override
	public void setMessageOption(String groupId, int mode, Handler handler) {
		GroupManager.getInstance().setGroupFlag(groupId, mode, handler);
	}

	@Override
	public void loadGroupMembers(String groupId, Handler handler, String maxId) {
		// The false passed as the fourth argument is fixed for every member load made through this
		// facade.
		GroupManager.getInstance().syncGroup(groupId, handler, maxId, false);
	}

	@Override
	public void markChannelRead(String did, String state, String succ, String msg) {
		// All four strings go to sendRawMessage in the same order they arrive.
		MessageSender.getInstance().sendRawMessage(did, state, succ, msg);
	}

	@Override
	public void sendVideo(String gid, String uids0, String uids1,
			String name) {
		MessageSender.getInstance().sendImage(gid, uids0, uids1, name);
	}

	@Override
	public void updateMessageStatus(String did, String state) {
		MessageSender.getInstance().sendText(did, state);
	}

	@Override
	public void quitGroup(String groupId, Handler handler) {
		GroupManager.getInstance().dismissGroup(groupId, handler);
	}

	@Override
	public void updateGroupName(Context context, String groupId, String newName,
			String msg, Handler handler) {
		GroupManager.getInstance().updateGroupInfo(context, groupId, newName, msg,
				handler);
	}

	@Override
	public void deleteGroup(String groupId, Handler handler) {
		GroupManager.getInstance().exitGroup(groupId, handler);
	}

	@Override
	public void createGroup(String groupName, String declare, int count,
			int asFlag, boolean located, int sendFlag, String[] memberAccounts,
			Handler handler, String[] msgOnly) {
		// Only groupName, declare, memberAccounts, located and handler reach GroupManager, with an
		// empty string in the third position.
		GroupManager.getInstance().createGroupOnServer(groupName, declare, "", memberAccounts,
				located, handler);
	}

	@Override
	public void removeChannel(String recordId, String profile, String path,
			String name) {
		MessageSender.getInstance().syncMessages(recordId, profile, path, name);
	}

	@Override
	public void sendTextTo(String gid, String uids0, int uids1, String uids) {
		MessageSender.getInstance().sendMessageWithType(gid, uids0, uids1, uids);
	}

	@Override
	public void logout() {
		// Through ConnectionConfig, this resends the identity only while ConnectionState.connected
		// is true.
		ConnectionConfig.getInstance().reconnectIfNeeded();
	}

	@Override
	public void deleteGroupMember(String groupId, String account, Handler handler) {
		GroupManager.getInstance().kickMember(groupId, account, handler);
	}

	@Override
	public void sendWithCallback(String did, String command, String gid,
			String uids, SendCallback callback) {
		// StoreCallback later looks up SendCallback instances in ConnectionState.sendCallbacks by
		// localSeq and calls onSuccess or onFailure on them.
		MessageSender.getInstance().sendLocationWithCallback(did, command, gid,
				uids, callback);
	}

	@Override
	public void createGroup(String groupName, String declare, String owner,
			String[] memberAccounts, GroupResultCallback callback) {
		// This overload takes an owner and a GroupResultCallback, and forwards all five arguments
		// unchanged to GroupManager.createGroup.
		GroupManager.getInstance()
				.createGroup(groupName, declare, owner, memberAccounts, callback);
	}

	@Override
	public void inviteJoinGroup(String groupId, String iconUrl, int scope,
			String[] memberAccounts, Handler callerHandler, Handler errorHandler) {
		GroupManager.getInstance().addMembers(groupId, iconUrl, scope, memberAccounts,
				callerHandler, errorHandler);
	}

	@Override
	public void deleteMessages(long[] threadIds) {
		MessageSender.getInstance().deleteMessages(threadIds);
	}

	@Override
	public void revokeMessage(String did, String gid) {
		MessageSender.getInstance().deleteMessage(did, gid);
	}

	@Override
	public void sendMessage(YuntxBaseMsg msg) {
		// The message is handed to ChatMessageHelper.downloadFile rather than to MessageSender.
		ChatMessageHelper.downloadFile(msg);
	}

	@Override
	public void sendFile(String gid, String did, String uids) {
		MessageSender.getInstance().sendDocument(gid, did, uids);
	}

	@Override
	public void clearCache() {
		// Through ConnectionConfig.disconnect, this calls StoreManager.logout and sets
		// ConnectionState.connected to false.
		ConnectionConfig.getInstance().disconnect();
	}

	@Override
	public void sendText(String did, String gid, String cid, String msg) {
		MessageSender.getInstance().sendLocation(did, gid, cid, msg);
	}

	@Override
	public void sendImage(String uids, String did, String user,
			boolean flag) {
		MessageSender.getInstance().sendFormattedMessage(uids, did, user, flag);
	}
}
