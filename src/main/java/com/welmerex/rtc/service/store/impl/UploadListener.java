/*
 * Drives the step after a file upload for a chat message. Progress goes to the notifier. When the
 * upload ends, a file under the service's tmpDir is deleted. A code 200 result then hands the file
 * id and slice ids to sendRequest, while any other code is reported to the notifier as a failed
 * save.
 */
package com.welmerex.rtc.service.store.impl;

import android.util.Log;

import com.welmerex.imcomm.ChatMessage;
import com.welmerex.imcomm.ServiceCallback;

import java.io.File;

class UploadListener implements ServiceCallback {
    final IMStoreServiceImpl service;
    final ChatMessage result;
    final String filePath;

    UploadListener(IMStoreServiceImpl impl, ChatMessage chatMsg, String filePath) {
        this.service = impl;
        this.result = chatMsg;
        this.filePath = filePath;
    }

    @Override
    public void onUploadFinished(String fileId, int resultCode, String error, String[] sliceIds) {
        Log.d("StoreImpl", "onUploadFinished taskId=" + fileId + ", result=" + resultCode + ", err="
                + error);
        if (this.filePath.startsWith(this.service.tmpDir)) {
            new File(this.filePath).delete();
        }
        if (resultCode == 200) {
            this.service.sendRequest(this.result, this.filePath, fileId, sliceIds);
            return;
        }
        // A fixed message replaces the error text on this path.
        this.service.notifier.notifyMessageSaved(this.result, resultCode, "上传文件失败");
    }

    @Override
    public void onUploadProgress(String fileId, long totalSize, long uploaded) {
        this.service.notifier.notifyProgress(this.result, fileId, totalSize, uploaded);
    }
}
