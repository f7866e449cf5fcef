/*
 * Entry point for the IM SDK's group operations: each public method fetches the SDK's group
 * manager, returns early or reports a failure when it is null, and otherwise hands the request to
 * a listener in this package. Results travel back as Handler messages or callbacks. For delete,
 * quit, modify, message options and invite-on-create, the listener stores the caller's Handler in
 * one of the static fields here and starts a local data step that reports to eventHandler, where
 * GroupMessageHandler maps its code to a result code for that stored Handler. Because those fields
 * are shared, the Handler registered last for an operation kind receives the next result.
 */
package com.welmerex.im.group2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.response.GetIMGroupResponse.IMGroupInfo;
import com.welmerex.im.connect.ImConnectManager;
import com.welmerex.mobileark.model.Global;
import com.welmerex.util.AppUtils;
import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import org.apache.commons.lang.StringUtils;

public class GroupManager2 {

    /**
     * Calling getInstance here creates the singleton during class initialization, and because the
     * instance field has no initializer, that object is kept. The tag is the simple class name,
     * GroupManager2.
     */
    protected static final String logTag = getInstance().getClass().getSimpleName();
    /**
     * Read once when the class loads, then shared by every listener for local data work.
     */
    static Context context = Global.getInstance().getContext();
    private static GroupManager2 instance;
    static Handler groupInfoHandler;
    static Handler deleteMemberHandler;
    static Handler deleteGroupHandler;
    static Handler quitGroupHandler;
    static Handler modifyGroupHandler;
    static Handler groupOptionHandler;
    static Handler groupMembersHandler;
    /**
     * Holds the id and name of the last group whose invites succeeded; GroupMessageHandler sends
     * it along with 10016.
     */
    static IMGroupInfo createdGroupInfo;
    /**
     * Handler's no-argument constructor binds it to the Looper of the thread that first loads this
     * class, so that thread needs a Looper. Local data steps post their completion codes here.
     */
    static Handler eventHandler = new GroupMessageHandler();
    static Handler inviteHandler;
    static Handler inviteErrorHandler;
    /**
     * One-shot result hook for the callback-based createGroup; each path that reports through it
     * sets it back to null afterwards.
     */
    GroupResultCallback createCallback;
    /**
     * Cached copy of the SDK manager, overwritten by refreshGroupManager on every call.
     */
    private ECGroupManager groupManager = ImConnectManager.getGroupManager();
    
    private GroupManager2() {
    }
    
    /**
     * The constructor is private, so this lazy accessor is the only way to obtain an instance.
     */
    public static GroupManager2 getInstance() {
        if (instance == null) {
            instance = new GroupManager2();
        }
        return instance;
    }
    
    /**
     * 修改群组信息
     * 
     * @param group
     *            修改的ECGroup对象
     * @see ModifyGroupListener
     */
    public static void modifyGroup(ECGroup group, String mothed, Handler callerHandler) {
        
        // A null manager or a null group is reported with the same code, 10008, that
        // ModifyGroupListener uses for a failed rename.
        ECGroupManager ecGroupManager = refreshGroupManager();
        
        if (ecGroupManager == null || group == null) {
            postResult(callerHandler, 10008, "");
            return;
        }
        ecGroupManager.modifyGroup(group, new ModifyGroupListener(callerHandler, mothed, group));
    }
    
    /**
     * 消息设置 message 为１则免打扰
     * 
     * @param groupId
     *            群组id
     * @param message
     *            消息
     */
    public static void setMessageOption(String groupId, int message, Handler callerHandler) {
        
        ECGroupManager groupManager = refreshGroupManager();
        
        // When the manager is null nothing is posted, so callerHandler gets no reply.
        if (groupManager != null) {
            final ECGroupOption option = new ECGroupOption();
            option.setGroupId(groupId);
            // Only 1 selects SILENCE; every other value, including 0, selects NORMAL.
            option.setRule(message == 1 ? ECGroupOption.Rule.SILENCE
                    : ECGroupOption.Rule.NORMAL);
            groupManager.setGroupMessageOption(option, new MessageOptionListener(callerHandler, option));
        }
    }
    
    public static void deleteGroup(String groupId, Handler callerHandler) {
        
        final ECGroupManager ecGroupManager = refreshGroupManager();
        if (ecGroupManager != null) {
            // A null manager means no request is sent and no message reaches callerHandler.
            ecGroupManager.deleteGroup(groupId, new DeleteGroupListener(callerHandler));
        }
    }
    
    public static void inviteJoinGroup(String groupId, String iconUrl, int scope,
            String[] memberAccounts, Handler callerHandler, Handler errorHandler) {
        
        ECGroupManager ecGroupManager = refreshGroupManager();
        if (ecGroupManager != null) {
            // Stored before the request so ForcePullInviteListener finds them; a second invite
            // started before the first completes replaces both.
            inviteHandler = callerHandler;
            inviteErrorHandler = errorHandler;
            ecGroupManager.inviteJoinGroup(groupId, iconUrl, memberAccounts,
                    ECGroupManager.InvitationMode.FORCE_PULL, new ForcePullInviteListener());
        } else {
            // With IM not initialized the failure goes where ForcePullInviteListener sends it.
            postResult(errorHandler, 10012, "");
        }
    }
    
    /**
     * Listener-based variant used by CreateGroupListener; if the manager is null, the listener is
     * never called.
     */
    public static void inviteJoinGroup(String groupId, String iconUrl, int scope,
            String[] memberAccounts, ECGroupManager.OnInviteJoinGroupListener listener) {
        
        ECGroupManager ecGroupManager = refreshGroupManager();
        if (ecGroupManager != null) {
            ecGroupManager.inviteJoinGroup(groupId, iconUrl, memberAccounts,
                    ECGroupManager.InvitationMode.FORCE_PULL, listener);
        }
    }
    
    public static void deleteGroupMember(String groupId, String account, Handler callerHandler) {
        
        ECGroupManager ecGroupManager = refreshGroupManager();
        if (ecGroupManager != null) {
            ecGroupManager.deleteGroupMember(groupId, account, new DeleteMembersListener(
                    callerHandler));
        }
    }
    
    /**
     * handler发送数据
     */
    static void postResult(Handler handler, int code, Object obj) {
        
        if (handler != null) {
            // A null handler drops the result, which lets callers pass null when they want no
            // reply.
            Message msg = new Message();
            msg.what = code;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    }
    
    public static void quitGroup(String groupId, Handler callerHandler) {
        
        ECGroupManager ecGroupManager = refreshGroupManager();
        if (ecGroupManager != null) {
            ecGroupManager.quitGroup(groupId, new QuitGroupListener(callerHandler));
        }
    }
    
    static boolean isSuccess(ECError error) {
        
        // Only code 200 counts as success, and the error object must be non-null.
        return error.errorCode == 200;
    }
    
    private static ECGroupManager refreshGroupManager() {
        
        // Re-reads the SDK manager on every call, so a manager that becomes available after
        // startup is picked up; the result may be null.
        return getInstance().groupManager = ImConnectManager.getGroupManager();
    }
    
    /**
     * 获取所有群组信息，包括会议，讨论组
     */
    public void getAllGroups(Handler callerHandler, String activityName) {
        
        LogUtil.warn(logTag, "===============getAllGroup  begin================");
        
        ECGroupManager ecGroupManager = refreshGroupManager();
        if (ecGroupManager == null) {
            postResult(callerHandler, 10014, "");
            return;
        }
        LogUtil.info("getGroupstart", System.currentTimeMillis() + "");
        // groupManager is the field refreshGroupManager just set, because this object is the
        // singleton.
        groupManager.queryOwnGroups(ECGroupManager.Target.ALL, new OwnGroupsSyncListener(this,
                callerHandler));
        
        LogUtil.info("getGroupEnd", System.currentTimeMillis() + "");
    }
    
    public void queryOwnGroups(final GroupListCallback callback) {
        
        // The manager is re-read here; with IM not initialized the callback gets a failure.
        ECGroupManager ecGroupManager = refreshGroupManager();
        if (ecGroupManager == null) {
            callback.onResult(false, null);
            return;
        }
        ecGroupManager.queryOwnGroups(ECGroupManager.Target.ALL, new OwnGroupIdsListener(this,
                callback));
    }
    
    /**
     * 异步获取群详情
     */
    public void loadGroupDetail(String groupId) {
        
        ECGroupManager ecGroupManager = refreshGroupManager();
        if (ecGroupManager != null) {
            // No reply is sent here; GroupDetailListener announces completion on the EventBus.
            ecGroupManager.getGroupDetail(groupId, new GroupDetailListener(this, groupId));
        }
    }
    
    public void loadGroupMembers(String session, Handler mHandler, String localsession) {
        ECGroupManager ecGroupManager = refreshGroupManager();
        if (ecGroupManager != null) {
            // session is the group id being queried, and localsession becomes the key that decides
            // whether a failure is reported to mHandler.
            ecGroupManager.queryGroupMembers(session, new GroupMembersSyncListener(this, mHandler,
                    session, localsession));
            
        }
    }

    public void createGroup(final String groupName, String declare, String owner,
            final String[] memberAccounts, GroupResultCallback callback) {
        // Stored first so that both the null-manager path and the SDK listeners can report through
        // it.
        this.createCallback = callback;
        // Fixed arguments: auth 1 gives AUTO_JOIN and isRecv true sets the dismiss flag. No caller
        // Handler is passed, so only createCallback hears the result.
        createGroup(groupName, StringUtils.isNotEmpty(declare) ? declare : "", 1, 1, true, 1,
                memberAccounts, null, null);
    }
    
    public void createGroup(final String groupName, String declare, int style, int auth,
            boolean isRecv, int scope, String[] memberAccounts, Handler callerhandler, String[] memberAccounts2) {
        
        LogUtil.debug(groupName + "_" + declare + "_" + scope + "_" + memberAccounts);
        if (memberAccounts != null) {
            LogUtil.debug(memberAccounts.length + "doCreategroupNumber");
        }
        final ECGroup group = new ECGroup();
        group.setName(groupName);
        group.setDeclare(declare);
        // The scope comes from ContactConfig.lastSyncId, not from the scope parameter. 0 maps to
        // NONE, 3 and 5 both map to NORMAL_SENIOR, and any value outside 0 to 5 leaves setScope
        // uncalled.
        int group_scope = AppUtils.parseIntOrDefault(ContactConfig.lastSyncId, 0);
        
        if (group_scope == 0) {
            group.setScope(ECGroup.Scope.NONE);
        } else if (group_scope == 1) {
            group.setScope(ECGroup.Scope.TEMP);
        } else if (group_scope == 2) {
            group.setScope(ECGroup.Scope.NORMAL);
        } else if (group_scope == 3) {
            group.setScope(ECGroup.Scope.NORMAL_SENIOR);
        } else if (group_scope == 4) {
            group.setScope(ECGroup.Scope.VIP);
        } else if (group_scope == 5) {
            group.setScope(ECGroup.Scope.NORMAL_SENIOR);
        }
        group.setIsNotice(true);
        // auth values other than 1, 2 or 3 leave the permission unset.
        if (auth == 1) {
            group.setPermission(ECGroup.Permission.AUTO_JOIN);
        } else if (auth == 2) {
            group.setPermission(ECGroup.Permission.NEED_AUTH);
        } else if (auth == 3) {
            group.setPermission(ECGroup.Permission.PRIVATE);
        }
        
        group.setIsDismiss(isRecv);
        group.setIsDiscuss(true);
        
        // The owner account is taken from ContactConfig.lastModified.
        group.setOwner(ContactConfig.lastModified);
        ECGroupManager groupManager = refreshGroupManager();
        // This path reports to callerhandler and, as CreateGroupListener does, to createCallback.
        if (groupManager == null) {
            postResult(callerhandler, 10017, "im未初始化");
            if (createCallback != null) {
                createCallback.onResult(false, "");
                createCallback = null;
            }
        } else {
           
            // CreateGroupListener carries on with the invite and the final report.
            groupManager.createGroup(group, new CreateGroupListener(this, groupName,
                    memberAccounts, callerhandler));
        }
        
    }
    
}
