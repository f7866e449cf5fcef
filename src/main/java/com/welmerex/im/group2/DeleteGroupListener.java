/*
 * Handles the SDK's reply to deleting a group. On success it raises the dismiss event and starts
 * local cleanup, whose completion GroupMessageHandler turns into code 10003 for the caller. On
 * failure it posts 10004 directly.
 */
package com.welmerex.im.group2;

import android.os.Handler;

import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;

final class DeleteGroupListener implements ECGroupManager.OnDeleteGroupListener {

    final Handler callerHandler;

    DeleteGroupListener(Handler callerHandler) {
        super();
        this.callerHandler = callerHandler;
    }
    
    @Override
    public void onDeleteGroupComplete(ECError error, String groupId) {
        LogUtil.info(GroupManager2.logTag, "onDeleteGroupComplete解散群组" + error.errorCode);
        GroupManager2.getInstance();
        if (GroupManager2.isSuccess(error)) {
            GroupNoticeHandler2.notifyGroupEvent(6, groupId, "", "",
                    0, null);
            
            // Stored before dismissGroup starts, because GroupMessageHandler reads this field when
            // the code-7 message arrives; a later delete replaces it.
            GroupManager2.deleteGroupHandler = callerHandler;
            GroupUtils.dismissGroup(GroupManager2.context, "", groupId, 7, GroupManager2.eventHandler);
        } else {
            GroupManager2.postResult(callerHandler, 10004, "");
        }
    }
}
