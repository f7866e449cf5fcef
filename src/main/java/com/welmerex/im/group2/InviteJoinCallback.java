/*
 * Finishes a group creation after CreateGroupListener has asked the SDK to pull in the requested
 * members. On success it records the invited members, publishes the new group's id and name
 * through GroupManager2's static fields and a code-4 notice, which GroupMessageHandler forwards as
 * 10016, and reports success to createCallback. On failure the group still exists on the server,
 * but the caller gets 10017 and createCallback gets false with the group id.
 */
package com.welmerex.im.group2;

import com.welmerex.contact.connect.response.GetIMGroupResponse.IMGroupInfo;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

class InviteJoinCallback implements ECGroupManager.OnInviteJoinGroupListener {
    final CreateGroupListener owner;
    final ECGroup group;
    final ECError createError;

    InviteJoinCallback(final CreateGroupListener owner, final ECGroup group,
            final ECError createError) {
        super();
        this.owner = owner;
        this.group = group;
        this.createError = createError;
    }

    @Override
    public void onInviteJoinGroupComplete(ECError error, String groupId, String[] memberAccounts) {
        // A successful invite with no accounts skips the member writes but still counts as a
        // successful creation.
        if (GroupManager2.isSuccess(error)) {
            if (memberAccounts != null && memberAccounts.length > 0) {
                // 更新讨论组成员
                
                ImDataManager.getInstance(GroupManager2.context).adjustGroupCount(groupId, memberAccounts.length,
                        true, 0, null);
                // For example, two accounts raise the count by 2 and save two member rows, on top
                // of the 1 added for the owner at creation.
                for (int i = 0; i < memberAccounts.length; i++) {
                    GroupUtils.saveMemberAccount(GroupManager2.context, memberAccounts[i], groupId, 0, null);
                }
            }
            // 邀请成功，显示创建成功
            GroupManager2.groupInfoHandler = owner.callerHandler;
            IMGroupInfo iMGroupInfo = new IMGroupInfo();
            iMGroupInfo.im_groupid = group.getGroupId();
            iMGroupInfo.name = group.getName();
            // Both static fields are set before notifyInvited, so GroupMessageHandler finds them
            // when it handles the code-4 message.
            GroupManager2.createdGroupInfo = iMGroupInfo;
           
            GroupNoticeHandler2.notifyInvited(group.getGroupId(), group.getOwner(),
                    memberAccounts, 4, GroupManager2.eventHandler);
            if (owner.owner.createCallback != null) {
                owner.owner.createCallback.onResult(true, group.getGroupId());
                // Cleared so a later creation cannot trigger this callback again.
                owner.owner.createCallback = null;
            }
        } else {
            GroupManager2.postResult(owner.callerHandler, 10017, error.errorMsg);
            if (owner.owner.createCallback != null) {
                owner.owner.createCallback.onResult(false, group.getGroupId());
                owner.owner.createCallback = null;
            }
            LogUtil.debug(GroupManager2.logTag + ":onInviteJoinGroupComplete邀请成员--" + error.errorCode
                    + error.errorMsg + group.toString());
        }
    }

}
