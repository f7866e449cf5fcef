/*
 * Receives the SDK's answer to a group-creation request made by GroupManager2.createGroup. On
 * success it records the new group and its owner locally, raises the group event, counts the
 * owner, and then asks the SDK to force-pull the requested members, leaving the final report to
 * InviteJoinCallback. On failure it reports at once to both the owner's one-shot createCallback
 * and the caller's Handler.
 */
package com.welmerex.im.group2;

import android.os.Handler;

import com.welmerex.im.database.ImDataManager;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

class CreateGroupListener implements
        ECGroupManager.OnCreateGroupListener {

    /**
     * Kept so the failure branch here and InviteJoinCallback can read and clear the singleton's
     * createCallback.
     */
    final GroupManager2 owner;
    final String groupName;
    final String[] memberAccounts;
    /**
     * May be null, because the callback-based createGroup overload passes null; postResult then
     * sends nothing.
     */
    final Handler callerHandler;
    CreateGroupListener(final GroupManager2 owner, final String groupName,
            final String[] memberAccounts,  final Handler callerhandler
            ) {
        super();
        this.owner = owner;
        this.groupName = groupName;
        this.memberAccounts = memberAccounts;
        this.callerHandler = callerhandler;
       
    }

    @Override
    public void onCreateGroupComplete(ECError error, ECGroup group) {
        LogUtil.debug(GroupManager2.logTag + ":onCreateGroupComplete创建群组结束--" + error.errorCode + error.errorMsg
                + group);
        GroupManager2.getInstance();
        if (GroupManager2.isSuccess(error)) {
            group.setIsNotice(true);
            // Caches the name that was requested rather than the name on the returned group.
            ImMessageUtils.sessionNameCache.put(group.getGroupId(), groupName);
            GroupUtils.saveSdkGroup(GroupManager2.context, group, 0, null);
            
            ECGroupMember mb = new ECGroupMember();
            mb.setVoipAccount(group.getOwner());
            // The owner is stored as the first member, and the count is raised by one for that
            // owner below. Invited members are added later by InviteJoinCallback, so three
            // invitees end with adjustments of 1 and 3.
            GroupUtils.saveGroupMember(GroupManager2.context, mb, group.getGroupId(), 0, null);
            GroupNoticeHandler2.notifyGroupEvent(1,
                    group.getGroupId(), group.getOwner(), "", 0, null);
            ImDataManager.getInstance(GroupManager2.context).adjustGroupCount(group.getGroupId(), 1, true, 0,
                    null);
            if(memberAccounts!=null){
                LogUtil.debug(memberAccounts.length+"doCreategroupNumber");
            }
            // The outcome is reported by InviteJoinCallback, not here; this listener is passed
            // along so the callback can reach the caller handler and createCallback.
            GroupManager2.inviteJoinGroup(group.getGroupId(), "",
                    1, memberAccounts, new InviteJoinCallback(this, group, error));
            
        } else {
            if (owner.createCallback != null) {
                owner.createCallback.onResult(false, "");
                // Cleared so the callback fires at most once per creation.
                owner.createCallback = null;
            }
            LogUtil.debug(GroupManager2.logTag + ":创建群组失败 , errorCode=" + error.errorCode + error.errorMsg);
            
            GroupManager2.postResult(callerHandler, 10017, error.errorMsg);
        }
    }
}
