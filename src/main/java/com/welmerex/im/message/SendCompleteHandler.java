/*
 * Callback that dispatchMessage gives to saveGroupMsg for a group message stored without the save
 * flag. When it fires, it records the session's first unread @-mention id the way MessageIdHandler
 * does, then passes the message to sendToIm with code 1.
 */
package com.welmerex.im.message;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.connect.util.StringValidator;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.ImMessageUtils;

final class SendCompleteHandler extends Handler {
    final boolean fromSelf;
    final boolean group;
    final YuntxBaseMsg message;

    /**
     * fromSelf receives dispatchMessage's batch flag and becomes sendToIm's skipCallback.
     */
    SendCompleteHandler(YuntxBaseMsg message, boolean fromSelf, boolean group) {
        this.message = message;
        this.fromSelf = fromSelf;
        this.group = group;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(ImMessageUtils.containsAtMe(this.message.getUserdata())&& StringValidator.isBlank((String) com.welmerex.util.ImMessageUtils.firstUnreadMsgIds.get(this.message.getSessionid()))) {
            ImMessageUtils.firstUnreadMsgIds.put(this.message.getSessionid(),this.message.getMessageid());
        }
        MessageSender
                .sendToIm(this.fromSelf, this.message, this.group, 1, MessageSender.handler);
    }

}
