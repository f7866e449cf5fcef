/*
 * Stores the message id returned with a timestamp result on the chat message, then reports the
 * save outcome to the service's notifier.
 */
package com.welmerex.rtc.service.store.impl;

import com.welmerex.imcomm.ChatMessage;
import com.welmerex.imcomm.TimestampCallback;

class RecordResultCallback implements TimestampCallback {
    final IMStoreServiceImpl service;
    final ChatMessage result;

    RecordResultCallback(IMStoreServiceImpl impl, ChatMessage chatMsg) {
        this.service = impl;
        this.result = chatMsg;
    }

    @Override
    public void onTimestamp(int code, String message, long msgId) {
        // Set before notifying so the notifier sees the assigned id.
        this.result.msgId = msgId;
        this.service.notifier.notifyMessageSaved(this.result, code, message);
    }
}
