/*
 * Runnable posted by IMCommService.sendDocumentRecord. It sends the captured ChatMessage through
 * MessageApi.sendMessage on the background thread.
 */
package com.welmerex.imcomm;

import android.util.Log;

class SendDocumentTask implements Runnable {
    final IMCommService service;
    final ChatMessage message;
    final TimestampCallback callback;

    SendDocumentTask(IMCommService service, ChatMessage message, TimestampCallback callback) {
        this.service = service;
        this.message = message;
        this.callback = callback;
    }

    public void run() {
        Log.d("fhim", "sendDocumentToUser2");
        this.service.documentHandler.sendMessage(this.message, this.callback);
        // Stamped only after sendMessage returns without throwing, so lastSendTime marks the end
        // of the send call.
        this.service.lastSendTime = System.currentTimeMillis();
    }
}
