/*
 * Handles the SDK's reply to GroupManager2's handler-based force-pull invite. On success it raises
 * the stored member count by the number of invited accounts, writes each account as a group user,
 * and passes the invite notice straight to the stored inviteHandler with code 9. On failure it
 * sends 10012 to inviteErrorHandler. Both handlers are the static ones set by inviteJoinGroup just
 * before the request.
 */
package com.welmerex.im.group2;

import android.os.Message;

import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.GroupMemberInfo;
import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;

final class ForcePullInviteListener implements ECGroupManager.OnInviteJoinGroupListener {
    @Override
    public void onInviteJoinGroupComplete(ECError error, String groupId, String[] memberAccounts) {
        if (error.errorCode == 200) {
            LogUtil.info("YunTxGroup_IMGroupInfoActivity", error.toString());
            
            // With a null or empty account list nothing is written and no message reaches either
            // handler.
            if (memberAccounts != null && memberAccounts.length > 0) {

                ImDataManager.getInstance(GroupManager2.context).adjustGroupCount(groupId, memberAccounts.length,
                        true, 0, null);
                // One GroupMemberInfo is reused, and only the account changes between writes. For
                // example, three accounts give one count adjustment of 3 and three
                // replaceGroupUser calls.
                GroupMemberInfo groupMember = new GroupMemberInfo();
                groupMember.setGroupId(groupId);
                for (int i = 0; i < memberAccounts.length; i++) {
                    groupMember.setImAccount(memberAccounts[i]);
                    ImDataManager.getInstance(GroupManager2.context).replaceGroupUser(groupMember, 0, null);
                }
                GroupNoticeHandler2.notifyInvited(groupId, "", memberAccounts,
                        9, GroupManager2.inviteHandler);
            }
           
        } else {
            Message msg = new Message();
            msg.what = 10012;
            GroupManager2.inviteErrorHandler.sendMessage(msg);
            LogUtil.warn("Yuntx_IMGroupInfoActivity",
                    "invite join group fail , errorCode=" + error.errorCode);
        }
    }
    
}
