/*
 * Checks whether the current chat is a group for which ImMessageUtils.isSessionVisible returns
 * true, and posts the answer as "1" or "0" in message 17 to the chat activity's static
 * messageHandler.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.os.Message;

import com.welmerex.util.ImMessageUtils;

/**
 * Runnable that reports the group's status flag to the message handler.
 */
class GroupStatusRunnable implements Runnable {

    final MessageChatActivity activity;

    GroupStatusRunnable(MessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // One-to-one chats always report "0".
        String status = "0";
        if (activity.chatInfo.isGroup()) {
            if (ImMessageUtils.isSessionVisible(activity.chatInfo.getGroupID())) {
                status = "1";
            }
        }
        Message msg = new Message();
        msg.what = 17;
        msg.obj = status;
        MessageChatActivity.messageHandler.sendMessage(msg);
    }
}
