/*
 * Callback that dispatchIncomingMessage gives to saveGroupMsg. When it fires, it stores the
 * message id as the session's first unread @-mention, unless a non-blank id is already stored, so
 * the first such id handled is kept.
 */
package com.welmerex.im.message;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.ImMessageUtils;

final class MessageIdHandler extends Handler {
    final YuntxBaseMsg message;

    MessageIdHandler(YuntxBaseMsg message) {
        this.message = message;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (ImMessageUtils.containsAtMe(this.message.getUserdata()) && StringValidator.isBlank((String) com.welmerex.util.ImMessageUtils.firstUnreadMsgIds.get(this.message.getSessionid()))) {
            ImMessageUtils.firstUnreadMsgIds.put(this.message.getSessionid(), this.message.getMessageid());
        }

    }

}
