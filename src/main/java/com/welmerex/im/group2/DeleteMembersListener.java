/*
 * Handles the SDK's reply to removing one member. On success it lowers the local member count and
 * updates and removes the member locally, and the caller later receives 10001 through
 * GroupMessageHandler. On failure it posts 10002 at once.
 */
package com.welmerex.im.group2;

import android.os.Handler;

import com.welmerex.im.database.ImDataManager;
import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;

final class DeleteMembersListener implements ECGroupManager.OnDeleteGroupMembersListener {

    final Handler callerHandler;

    DeleteMembersListener(Handler callerHandler) {
        super();
        this.callerHandler = callerHandler;
    }
    
    @Override
    public void onDeleteGroupMembersComplete(ECError error, String targetGroupId,
            String memberAccount) {
        GroupManager2.getInstance();
        if (GroupManager2.isSuccess(error)) {
            LogUtil.info(GroupManager2.logTag, "onDeleteGroupMembersComplete" + error.toString());
            // The flag false is the opposite of the true passed when members are added on create
            // and invite.
            ImDataManager.getInstance(GroupManager2.context).adjustGroupCount(targetGroupId, 1, false, 0, null);
            GroupManager2.deleteMemberHandler = callerHandler;
            // Both local steps report with code 5 on eventHandler, so every code-5 message they
            // deliver becomes a 10001 for deleteMemberHandler.
            GroupUtils.updateGroup(GroupManager2.context, targetGroupId, memberAccount,
                    5, GroupManager2.eventHandler);
            GroupUtils.quitGroup(GroupManager2.context, targetGroupId, memberAccount,
                    5, GroupManager2.eventHandler);
        } else {
                        GroupManager2.postResult(callerHandler, 10002, "");
        }
    }
}
