/*
 * Applies an SDK-confirmed group change locally. It saves the returned group with code 8, which
 * GroupMessageHandler forwards to the caller as 10007, and for the two change types named below it
 * also renames the stored notice session and the cached session name. changeType is the mothed
 * string passed to GroupManager2.modifyGroup.
 */
package com.welmerex.im.group2;

import android.os.Handler;

import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.SessionInfo;
import com.welmerex.util.ImMessageUtils;
import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

final class ModifyGroupListener implements ECGroupManager.OnModifyGroupListener {
    final Handler callerHandler;
    final String changeType;
    final ECGroup targetGroup;

    ModifyGroupListener(final Handler callerHandler, final String changeType, final ECGroup targetGroup) {
        super();
        this.callerHandler = callerHandler;
        this.changeType = changeType;
        this.targetGroup = targetGroup;
    }
    
    @Override
    public void onModifyGroupComplete(ECError error, ECGroup group) {
        // 如果本地有的群信息更改，接到通知更改本地的群信息
        LogUtil.debug(GroupManager2.logTag + ":修改群信息onModifyGroupComplete" + error.errorCode);
        GroupManager2.getInstance();
        if (GroupManager2.isSuccess(error)) {
            GroupManager2.modifyGroupHandler = callerHandler;
            GroupUtils.saveSdkGroup(GroupManager2.context, group, 8, GroupManager2.eventHandler);
            // Only these two change-type strings refresh the session name; other changes only save
            // the group.
            if ("群名修改".equals(changeType) || "公告修改".equals(changeType)) {
                
                SessionInfo sessionInfo = new SessionInfo();
                // The session is looked up by the id of the group that was sent, while the new
                // name comes from the group the SDK returned.
                sessionInfo = ImDataManager.getInstance(GroupManager2.context).getNoticeBySession(
                        targetGroup.getGroupId());
                // With no stored session, only the name cache is updated.
                if (sessionInfo != null) {
                    if (group != null) {
                        group.getName();
                        sessionInfo.setSessionName(""+group.getName());
                        
                    }
                    ImDataManager.getInstance(GroupManager2.context).updateNoticeSession(sessionInfo,
                            true, 0, null);
                }
                ImMessageUtils.sessionNameCache.put(group.getGroupId(), group.getName());
            }
        } else {
            // Failures of other change types post nothing, so their caller gets no reply.
            if ("群名修改".equals(changeType)) {
                GroupManager2.postResult(callerHandler, 10008, "");
            }
        }
    }
}
