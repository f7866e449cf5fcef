/*
 * Handles the SDK's list of all the user's groups, requested by getAllGroups. It syncs the stored
 * group list with it, saves each group, fills the mention cache and starts one detail request per
 * group, then posts 10013 to the caller. An error posts 10014 instead.
 */
package com.welmerex.im.group2;

import android.os.Handler;

import com.welmerex.mobileark.ui.adapter.chat.MessageListAdapter;
import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.List;

class OwnGroupsSyncListener implements
        ECGroupManager.OnQueryOwnGroupsListener {

    final GroupManager2 owner;
    final Handler callerHandler;

    OwnGroupsSyncListener(final GroupManager2 owner, final Handler callerHandler) {
        super();
        this.owner = owner;
        this.callerHandler = callerHandler;
    }

    @Override
    public void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groupList) {
        if (200 == error.errorCode) {
            GroupUtils.syncGroupList(GroupManager2.context, 0, null);
            GroupUtils.syncGroupsWithSdk(GroupManager2.context, groupList, 0, null);
            // 查询其他信息
            if (groupList != null && groupList.size() >= 1) {
                // Each group starts its own getGroupDetail call, so N groups mean N further
                // requests, each announced on the EventBus by GroupDetailListener.
                for (ECGroup group : groupList) {
                    GroupUtils.saveSdkGroup(GroupManager2.context, group, 0, null);

                    // The cache holds the inverse of isNotice: a group with notices on is stored
                    // as "false".
                    MessageListAdapter.mentionCache.put(group.getGroupId(),
                            group.isNotice() ? "false" : "true");
                    this.owner.loadGroupDetail(group.getGroupId());
                }
            }
            if (callerHandler != null) {
                // Sent after the detail requests are issued; their results arrive separately
                // through GroupDetailListener.
                GroupManager2.postResult(callerHandler, 10013, "");
            }
        } else {
            if (callerHandler != null) {
                GroupManager2.postResult(callerHandler, 10014, "");
            }
            LogUtil.warn(GroupManager2.logTag, "query own groups fail , errorCode=" + error.errorCode);
        }
    }

}
