package com.welmerex.rtc.service.store.impl;

import com.welmerex.imcomm.FailureCallback;
import com.welmerex.rtc.service.store.SendResultListener;

class SendCompletionCallback implements FailureCallback {
    final IMStoreServiceImpl service;
    final long requestId;
    final int position;
    final SendResultListener callback;

    SendCompletionCallback(IMStoreServiceImpl impl, long j, int i, SendResultListener wVar) {
        this.service = impl;
        this.requestId = j;
        this.position = i;
        this.callback = wVar;
    }

    @Override
    public void onFailure(int i, String str) {
        // Only result 200 updates the member status; the listener is then told every result code,
        // after that update.
        if (i == 200) {
            this.service.groupManager.updateMemberStatus(this.requestId, this.position);
        }
        this.callback.onSendResult(i, this.requestId);
    }
}
