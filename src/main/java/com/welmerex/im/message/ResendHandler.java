/*
 * Callback that dispatchMessage gives to savePersonMsg for a personal message stored without the
 * save flag. When it fires, a prompt message with body type 1 only sends the IM notice broadcast;
 * any other message goes to sendToIm with code 1.
 */
package com.welmerex.im.message;

import android.os.Handler;
import android.os.Message;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.ImMessageUtils;

final class ResendHandler extends Handler {
    final boolean fromSelf;
    final boolean group;
    final YuntxBaseMsg message;

    /**
     * dispatchMessage passes its batch flag as fromSelf, so for a batched message sendToIm drops
     * the shared handler.
     */
    ResendHandler(YuntxBaseMsg message, boolean fromSelf, boolean group) {
        this.message = message;
        this.fromSelf = fromSelf;
        this.group = group;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);


        if (ImMessageUtils.isPromptMessage(this.message.getUserdata()) && 1 == this.message.getMessagebodytype()) {
            ImMessageUtils.sendImNoticeBroadcast(MessageSender.context);
        } else {
            MessageSender
                    .sendToIm(this.fromSelf, this.message, this.group, 1, MessageSender.handler);
        }
    }


}
