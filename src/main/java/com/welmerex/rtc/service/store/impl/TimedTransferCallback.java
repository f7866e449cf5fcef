/*
 * Copies the message id from a timestamp result onto the chat message, then reports the outcome to
 * the service's notifier; this order ensures the notifier sees the id.
 */
package com.welmerex.rtc.service.store.impl;

import com.welmerex.imcomm.ChatMessage;
import com.welmerex.imcomm.TimestampCallback;

class TimedTransferCallback implements TimestampCallback {
    final IMStoreServiceImpl service;
    final ChatMessage result;

    TimedTransferCallback(IMStoreServiceImpl impl, ChatMessage chatMsg) {
        this.service = impl;
        this.result = chatMsg;
    }

    @Override
    public void onTimestamp(int code, String message, long msgId) {
        this.result.msgId = msgId;
        this.service.notifier.notifyMessageSaved(this.result, code, message);
    }
}
