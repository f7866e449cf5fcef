/*
 * Callback that dispatchIncomingMessage gives to savePersonMsg. When it fires, it sends the IM
 * notice broadcast only for a prompt message with body type 1, and otherwise does nothing.
 */
package com.welmerex.im.message;

import android.os.Handler;
import android.os.Message;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.ImMessageUtils;

final class NoticeHandler extends Handler {
    final YuntxBaseMsg message;

    NoticeHandler(YuntxBaseMsg message) {
        this.message = message;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (ImMessageUtils.isPromptMessage(this.message.getUserdata()) && 1 == this.message.getMessagebodytype()) {
            ImMessageUtils.sendImNoticeBroadcast(MessageSender.context);
        }
    }

}
