package com.welmerex.rtc.service.store.impl;

import android.util.Log;

import com.welmerex.imcomm.ChatMessage;
import com.welmerex.imcomm.ServiceCallback;

import java.io.File;

class UploadListener implements ServiceCallback {
    final IMStoreServiceImpl service;
    final ChatMessage result;
    final String filePath;

    UploadListener(IMStoreServiceImpl impl, ChatMessage chatMsg, String str) {
        this.service = impl;
        this.result = chatMsg;
        this.filePath = str;
    }

    @Override
    public void onTextList(String str, int i, String str2, String[] strArr) {
        Log.d("StoreImpl", "onUploadFinished taskId=" + str + ", result=" + i + ", err="
                + str2);
        // Only files under the service temp dir are deleted. That happens on every result, before
        // the send.
        if (this.filePath.startsWith(this.service.tmpDir)) {
            new File(this.filePath).delete();
        }
        // On 200 the message goes on with the task id and the returned strings. Any other code is
        // reported with a fixed failure text.
        if (i == 200) {
            this.service.sendRequest(this.result, this.filePath, str, strArr);
            return;
        }
        this.service.notifier.notifyMessageSaved(this.result, i, "上传文件失败");
    }

    @Override
    public void onIdResult(String str, long j, long j2) {
        this.service.notifier.notifyProgress(this.result, str, j, j2);
    }
}
