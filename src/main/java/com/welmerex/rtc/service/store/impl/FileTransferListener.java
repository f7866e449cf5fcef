/*
 * Forwards upload progress and the final upload outcome for one chat message to the service's
 * notifier, passing the same message object with each event.
 */
package com.welmerex.rtc.service.store.impl;

import com.welmerex.imcomm.ChatMessage;
import com.welmerex.imcomm.ServiceCallback;

class FileTransferListener implements ServiceCallback {
    final IMStoreServiceImpl service;
    final ChatMessage result;

    FileTransferListener(IMStoreServiceImpl impl, ChatMessage chatMsg) {
        this.service = impl;
        this.result = chatMsg;
    }

    @Override
    public void onUploadFinished(String fileId, int code, String error, String[] sliceIds) {
        // The slice ids are dropped here; only the code and error reach the notifier.
        this.service.notifier.notifyMessageSaved(this.result, code, error);
    }

    @Override
    public void onUploadProgress(String fileId, long totalSize, long uploaded) {
        this.service.notifier.notifyProgress(this.result, fileId, totalSize, uploaded);
    }
}
