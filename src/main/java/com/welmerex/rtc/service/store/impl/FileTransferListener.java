package com.welmerex.rtc.service.store.impl;

import com.welmerex.imcomm.ChatMessage;
import com.welmerex.imcomm.ServiceCallback;

/**
 * Passes one message's result code with its error text, and its progress, straight to the
 * notifier.
 */
class FileTransferListener implements ServiceCallback {
    final IMStoreServiceImpl service;
    final ChatMessage result;

    FileTransferListener(IMStoreServiceImpl impl, ChatMessage chatMsg) {
        this.service = impl;
        this.result = chatMsg;
    }

    @Override
    public void onUploadFinished(String str, int i, String str2, String[] strArr) {
        this.service.notifier.notifyMessageSaved(this.result, i, str2);
    }

    @Override
    public void onUploadProgress(String str, long j, long j2) {
        this.service.notifier.notifyProgress(this.result, str, j, j2);
    }
}
