/*
 * Turns download events for one file into SendCallback calls. Progress is forwarded as it arrives.
 * When the download finishes with code 200, the file is moved from its temporary path to the
 * target path before the listener hears the result. The listener may be null, in which case only
 * the move happens.
 */
package com.welmerex.rtc.service.store.impl;

import com.welmerex.imcomm.ChangeListener;
import com.welmerex.rtc.service.store.SendCallback;
import com.welmerex.rtc.service.store.model.content.FileContent;

import java.io.File;

class DownloadListener implements ChangeListener {
    final IMStoreServiceImpl service;
    final SendCallback listener;
    final FileContent fileInfo;
    final String targetPath;
    final String tempPath;

    DownloadListener(IMStoreServiceImpl impl, SendCallback listener, FileContent fileInfo,
                     String targetPath, String tempPath) {
        this.service = impl;
        this.listener = listener;
        this.fileInfo = fileInfo;
        this.targetPath = targetPath;
        this.tempPath = tempPath;
    }

    @Override
    public void onDownloadFinished(String fileId, int code, String error) {
        if (code == 200) {
            // The rename's boolean result is ignored, so the listener still gets code 200 if the
            // move fails.
            new File(this.tempPath).renameTo(new File(this.targetPath));
        }
        if (this.listener != null) {
            this.listener.onSent(code, fileId, this.fileInfo.fileId, this.fileInfo.fileSize);
        }
    }

    @Override
    public void onDownloadProgress(String fileId, long totalSize, long downloaded) {
        if (this.listener != null) {
            this.listener.onSent(fileId, this.fileInfo.fileId, this.targetPath,
                    totalSize, downloaded);
        }
    }
}
