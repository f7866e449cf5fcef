/*
 * Reconciles the locally stored members of one group with the list the SDK returns for
 * loadGroupMembers. On success it deletes local members missing from the server list, saves server
 * members missing locally, and then stores the server count with code 16, which
 * GroupMessageHandler turns into 10018 for the caller. A failure is reported only when the search
 * key ends with the group id.
 */
package com.welmerex.im.group2;

import android.os.Handler;

import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.GroupMemberInfo;
import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

import org.apache.commons.lang.StringUtils;

class GroupMembersSyncListener implements
        ECGroupManager.OnQueryGroupMembersListener {
    final GroupManager2 owner;
    final Handler callerHandler;
    final String groupId;
    /**
     * Taken from loadGroupMembers' localsession argument; it only decides whether a failure is
     * posted.
     */
    final String searchKey;

    GroupMembersSyncListener(final GroupManager2 owner, final Handler callerHandler,
            final String groupId, final String searchKey) {
        super();
        this.owner = owner;
        this.callerHandler = callerHandler;
        this.groupId = groupId;
        this.searchKey = searchKey;
    }

    @Override
    public void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members) {
        GroupManager2 ownerInstance = owner;
        // Set on every completion, success or not, so 10018 and any code-15 reply go to the
        // Handler of the latest query.
        GroupManager2.groupMembersHandler = callerHandler;
        
        if (error.errorCode == 200 && members != null) {
            if (members != null) {
                // The snapshot is taken once, and the second pass compares against it, which still
                // works because members deleted in the first pass were absent from the server
                // list. For example, local {a, b} against server {b, c} deletes a, saves c and
                // sets the count to 2.
                List<GroupMemberInfo> memberInfos = ImDataManager.getInstance(GroupManager2.context)
                        .getGroupMembers(groupId);
                // 删除服务端已不存在的本地成员
                for (int i = 0; i < memberInfos.size(); i++) {

                    boolean isThere = false;
                    // Quadratic scan that compares the server's voip account with the stored IM
                    // account.
                    for (int j = 0; j < members.size(); j++) {
                        if (members.get(j).getVoipAccount()
                                .equals(memberInfos.get(i).getImAccount())) {
                            isThere = true;
                        }
                    }
                    if (isThere == false) {
                        ImDataManager.getInstance(GroupManager2.context).deleteGroupUser(groupId,
                                memberInfos.get(i).getImAccount(), 0, null);
                    }
                }

                // 保存本地尚无的服务端成员
                for (int i = 0; i < members.size(); i++) {

                    boolean isThere = false;
                    for (int j = 0; j < memberInfos.size(); j++) {

                        if (members.get(i).getVoipAccount()
                                .equals(memberInfos.get(j).getImAccount())) {
                            isThere = true;
                        }
                    }
                    if (isThere == false) {
                        GroupUtils.saveGroupMember(GroupManager2.context, members.get(i), groupId, 0, null);
                    }
                }

                // The count is replaced by the size of the server list rather than adjusted.
                ImDataManager.getInstance(GroupManager2.context).updateGroupCount(groupId, members.size(),
                        16, GroupManager2.eventHandler);
            }
            
            LogUtil.info(GroupManager2.logTag,
                    "getGroupDetail--" + members.size() + "" + members.toString());
        } else {
            // A null member list with code 200 also lands here. For example, searchKey "x_g1" with
            // groupId "g1" posts 10014, while an empty key posts nothing.
            if (StringUtils.isNotEmpty(searchKey)) {
                if (searchKey.endsWith(groupId)) {
                    // The object sent is the static groupMembersHandler, which at this point
                    // equals callerHandler.
                    GroupManager2.postResult(callerHandler, 10014,
                            ownerInstance.groupMembersHandler);
                }
            }
           
            LogUtil.warn(GroupManager2.logTag, "getGroupDetail fail , errorCode=" + error.errorCode);
            LogUtil.info("getGroupdetailend2----", System.currentTimeMillis() + "");
        }
    }

}
