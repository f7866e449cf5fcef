/*
 * Handles the SDK's reply to leaving a group. On success it removes the group locally through the
 * same dismissGroup step used for deletion, but with code 6, which GroupMessageHandler forwards to
 * the caller as 10005. On failure it posts 10006 directly.
 */
package com.welmerex.im.group2;

import android.os.Handler;

import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;

final class QuitGroupListener implements ECGroupManager.OnQuitGroupListener {

    final Handler callerHandler;

    QuitGroupListener(Handler callerHandler) {
        super();
        this.callerHandler = callerHandler;
    }

    @Override
    public void onQuitGroupComplete(ECError error, String groupId) {
        LogUtil.info(GroupManager2.logTag, "onQuitGroupComplete退出群组" + error.errorCode);
        GroupManager2.getInstance();
        if (GroupManager2.isSuccess(error)) {
            // Set before dismissGroup so the code-6 message finds it; a later quit replaces it.
            GroupManager2.quitGroupHandler =callerHandler;
            GroupUtils.dismissGroup(GroupManager2.context, "", groupId,
                    6, GroupManager2.eventHandler);
        } else {
            GroupManager2.postResult(callerHandler, 10006, "");
        }

    }
}
