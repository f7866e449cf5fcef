/*
 * Applies a confirmed message-option change locally. It records the group's no-disturb state in
 * the mention cache and in stored data with code 12, which GroupMessageHandler forwards to the
 * caller as 10009. An SDK failure posts 10010 directly.
 */
package com.welmerex.im.group2;

import android.os.Handler;

import com.welmerex.im.database.ImDataManager;
import com.welmerex.mobileark.ui.adapter.chat.MessageListAdapter;
import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroupOption;

final class MessageOptionListener implements
        ECGroupManager.OnSetGroupMessageOptionListener {

    final Handler callerHandler;
    final ECGroupOption option;

    MessageOptionListener(Handler callerHandler,
            ECGroupOption option) {
        super();
        this.callerHandler = callerHandler;
        this.option = option;
    }
    @Override
    public void onSetGroupMessageOptionComplete(ECError error, String groupId) {
        GroupManager2.getInstance();
        if (GroupManager2.isSuccess(error)) {
            LogUtil.info(GroupManager2.logTag, "免打扰修改" + groupId);
            GroupManager2.groupOptionHandler = callerHandler;
            // The rule's ordinal decides both values: above 1 gives "true" here and 1 in storage,
            // otherwise "false" and 0. The option object is the one built in setMessageOption, not
            // one returned by the SDK.
            MessageListAdapter.mentionCache.put(groupId,
                    option.getRule().ordinal() > 1 ? "true" : "false");
            ImDataManager.getInstance(GroupManager2.context).updateGroupNoDisturb(groupId,
                    option.getRule().ordinal() > 1 ? 1 : 0,
                    12, GroupManager2.eventHandler);
        } else {

            GroupManager2.postResult(callerHandler, 10010, "");
        }
    }
}
