/*
 * Handles the timestamp result for a document message. It records the returned id on the message
 * and reports the save to the notifier. On code 200 it then passes the message, id, document and
 * receiver id to the service's sendMediaRequest.
 */
package com.welmerex.rtc.service.store.impl;

import android.util.Log;

import com.welmerex.imcomm.ChatMessage;
import com.welmerex.imcomm.TimestampCallback;
import com.welmerex.rtc.service.store.model.content.FileContent;

class SendDocumentCallback implements TimestampCallback {
    final IMStoreServiceImpl service;
    final ChatMessage result;
    final FileContent document;
    final String receiverId;

    SendDocumentCallback(IMStoreServiceImpl impl, ChatMessage chatMsg, FileContent document, String receiverId) {
        this.service = impl;
        this.result = chatMsg;
        this.document = document;
        this.receiverId = receiverId;
    }

    @Override
    public void onTimestamp(int code, String message, long msgId) {
        this.result.msgId = msgId;
        Log.d("fhim", "sendDocumentToUser");
        Log.e("fhimm2", "" + msgId);
        this.service.notifier.notifyMessageSaved(this.result, code, message);
        if (code == 200) {
            // Runs only after the notifier has been told, and uses the id just assigned.
            this.service.sendMediaRequest(this.result, msgId, this.document, this.receiverId);
        }
    }
}
