/*
 * Turns download events into FailureListener calls. Progress is reported with the chat message
 * attached. When the download ends, the listener gets either the transfer's own code and error,
 * or, after code 200, the code returned by the service's moveTempFile.
 */
package com.welmerex.rtc.service.store.impl;

import android.util.Log;

import com.welmerex.imcomm.ChangeListener;
import com.welmerex.imcomm.ChatMessage;
import com.welmerex.rtc.service.store.FailureListener;

class DownloadToFileListener implements ChangeListener {
    final IMStoreServiceImpl service;
    final FailureListener listener;
    final ChatMessage result;
    final String fileName;
    final String tempPath;

    DownloadToFileListener(IMStoreServiceImpl impl, FailureListener listener,
                           ChatMessage chatMsg, String fileName, String tempPath) {
        this.service = impl;
        this.listener = listener;
        this.result = chatMsg;
        this.fileName = fileName;
        this.tempPath = tempPath;
    }

    @Override
    public void onDownloadFinished(String fileId, int code, String error) {
        if (code == 200) {
            // On success the listener learns the outcome of moving the temporary file into place
            // rather than the transfer's code, and gets an empty message.
            int moveTempFile = this.service.moveTempFile(fileId, this.fileName, this.tempPath);
            this.listener.onFailure(moveTempFile, "");
            return;
        }
        this.listener.onFailure(code, error);
    }

    @Override
    public void onDownloadProgress(String fileId, long totalSize, long downloaded) {
        Log.d("StoreImpl", "file " + fileId + " download " + downloaded + "bytes");
        this.listener.onFailureMessage(this.result, fileId, totalSize, downloaded);
    }
}
