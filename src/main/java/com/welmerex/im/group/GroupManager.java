/*
 * Entry point for group operations. Each public method parses the session id, starts a
 * StoreManager request and hands it a callback holding this manager. Callbacks record the caller's
 * handler in the matching field here, then run store work tagged for internalHandler, whose
 * GroupHandler forwards the final code to that field. Each field keeps only the latest handler, so
 * overlapping operations of one kind share it. Results travel as Message.what codes through
 * postResult.
 */
package com.welmerex.im.group;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetIMGroupResponse.IMGroupInfo;
import com.welmerex.im.group2.GroupResultCallback;
import com.welmerex.im.message.ChatMessageHelper;
import com.welmerex.mobileark.model.Global;
import com.welmerex.rtc.service.store.StoreManager;
import com.welmerex.util.ImUtils;

public class GroupManager {

	private static GroupManager instance = null;
	public static final String logTag = GroupManager.class.toString();
	
	Context context;

	/**
	 * Synchronized so concurrent first calls create a single instance through this method.
	 */
	public static synchronized GroupManager getInstance() {
		if (instance == null) {
			instance = new GroupManager();
			return instance;
		} else {
			return instance;
		}
	}

	public GroupManager() {
		context = Global.getInstance().getContext();
	}
	
	/**
	 * These fields are written by callbacks just before their tagged calls and read later by
	 * GroupHandler; none is reset after use.
	 */
	Handler groupInfoHandler;
	Handler memberAddHandler;
	Handler quitHandler;
	Handler joinHandler;
	Handler modifyHandler;
	/**
	 * 设置免打扰的结果
	 */
	Handler settingHandler;
	Handler removeHandler;

	IMGroupInfo groupInfo;

	// 接收内部操作完成的消息，再转发给对应的Handler
	Handler internalHandler = new GroupHandler(this);

	/**
	 * A null handler drops the result; createGroup passes null, so none of its codes are
	 * delivered.
	 */
	void postResult(Handler handler, int code, Object obj) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = code;
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}

	public void updateGroupInfo(Context context, String gId, String newName,
			final String groupId, Handler handler) {
		// The callback's parameter order puts newName in its groupId field and gId in its newName
		// field.
		Long long1 = ChatMessageHelper.parseSessionId(gId); 
		
		StoreManager.instance
		.revokeMessage(long1, newName, groupId, new GroupModifyNameCallback(this, handler, newName, context, gId));
		
	}
	
	public void fetchGroupList(Handler handler, String sender) {
		
			StoreManager.instance.fetchIdPairs(new GroupListCallback(this, handler));

	}

	/**
	 * 重新获取群信息
	 */
	public void refreshGroup(String gid) {
		this.syncGroup(gid, null, "", true);
	}
	
	public void setGroupFlag(String gId, final int mode, Handler handler){
		 Long long1  = ChatMessageHelper.parseSessionId(gId);
		StoreManager.instance.queryMsgs(long1, mode, new GroupFlagCallback(this, handler, gId, mode));
	} 
	
	public void exitGroup(String sessionId, Handler handler){
		Long long1 = ChatMessageHelper.parseSessionId(sessionId);
		StoreManager.instance.sendCommand(long1, new GroupExitCallback(this, handler));
	}
	
	/**
	 * account only decides whether the callback reports 10014; execute selects sync mode.
	 */
	public void syncGroup(String gid, Handler handler, String account, boolean execute) {
		Long long1 = ChatMessageHelper.parseSessionId(gid);
		StoreManager.instance.sendCommand(long1, new GroupInfoCallback(this, handler, gid, execute, account));
			
	}

	/**
	 * 删除群成员
	 */
	public void kickMember(String gid, String account, Handler handler) {
		Long long1 = ChatMessageHelper.parseSessionId(gid);
		// A non-numeric account throws NumberFormatException before any request is sent.
		int[] accounts = new int[]{Integer.parseInt(account)};
		StoreManager.instance.fetchDownloadState(long1, accounts, new GroupAddMemberCallback(this, handler, account));
				
	}

	Handler memberListHandler;
	Handler memberErrorHandler;
	
	/**
	 * 邀请成员
	 */
	public void addMembers(String gid, String groupId, int delay, String[] members,
			Handler listHandler, Handler errorHandler) {
		// This path sends straight to errorHandler, so it must be non-null here.
		if (members == null || members.length == 0) {
			Message msg = new Message();
			msg.what = 10012;
			errorHandler.sendMessage(msg);
			return;
		}
		memberListHandler = listHandler;
		memberErrorHandler = errorHandler;
		int[] goodMembers = new int[members.length];
		for (int i = 0; i < members.length; i++){
			try {
				// A non-numeric member prints a stack trace and leaves 0 in its slot, e.g.
				// {"12","ab"} becomes {12, 0}.
				goodMembers[i] = Integer.parseInt(members[i]);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		Long long1 = ChatMessageHelper.parseSessionId(gid);
		
		StoreManager.instance
							.fetchReadState(long1, goodMembers,
									new GroupAddMembersCallback(this, members,
											goodMembers));

	}
	
	/**
	 * 创建群
	 */
	public void createGroup(String name, String declared, String todo,
			String[] members, GroupResultCallback resultListener) {
		this.resultListener = resultListener;
		createGroupOnServer(name, declared, todo, members, true, null);
	}

	GroupResultCallback resultListener;

	public void createGroupOnServer(final String name, 
			final String declared, final String todo,
			final String[] members, boolean isOpen,	final Handler hander) {
		if (members == null || members.length == 0) {
			// With createGroup's null handler this rejection reaches no one, and resultListener
			// stays set.
			postResult(hander, 10017, "");
			return;
		}
		// One extra slot holds the current account, appended last: members {"5","7"} with own
		// account 3 give {5, 7, 3}; that account is parsed without a catch.
		int[] goodMembers = new int[members.length + 1];
		for (int i = 0; i < members.length; i++){
			try {
				goodMembers[i] = Integer.parseInt(members[i]);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		goodMembers[members.length] = Integer.parseInt(ImUtils.getCurrentAccount());
		
		int create_type = isOpen ? 0 : 1;
		
		StoreManager.instance
				.sendWithAttachments(name, goodMembers, create_type, declared, todo, new GroupCreateCallback(this, name, declared, todo, members, hander));
	}
	
	
	/**
	 * 修改群名、公告
	 */
	public void modifyGroupDetails(Context context, String gid,
			final String declared, final String todo, Handler handler) {
		Long long1 = ChatMessageHelper.parseSessionId(gid);
		StoreManager
		.instance.revokeMessageAlt(long1, declared, todo, new GroupModifyInfoCallback(
                this, handler, todo, context, gid, declared));
		
	}
	

	
	public void dismissGroup(String groupId, Handler handler) {
		Long long1 = ChatMessageHelper.parseSessionId(groupId);
		
		// The request carries one id, ContactConfig.lastModified parsed as an int, which throws if
		// it is not numeric.
		int[] members = new int[]{Integer.parseInt( ContactConfig.lastModified)};
		
		StoreManager
		.instance
		.fetchDownloadState(long1, members, new GroupDismissCallback(this, handler, groupId));
		
	}
	
	
}
