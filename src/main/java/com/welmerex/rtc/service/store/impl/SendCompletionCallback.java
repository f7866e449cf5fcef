/*
 * Completes a request for one member position. On code 200 it asks the service's groupManager to
 * update that member's status, then reports the code and request id to the UploadListener.
 */
package com.welmerex.rtc.service.store.impl;

import com.welmerex.imcomm.FailureCallback;

class SendCompletionCallback implements FailureCallback {
    final IMStoreServiceImpl service;
    final long requestId;
    final int position;
    final com.welmerex.rtc.service.store.UploadListener callback;

    SendCompletionCallback(IMStoreServiceImpl impl, long requestId, int position, com.welmerex.rtc.service.store.UploadListener callback) {
        this.service = impl;
        this.requestId = requestId;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void onFailure(int code, String message) {
        if (code == 200) {
            this.service.groupManager.updateMemberStatus(this.requestId, this.position);
        }
        // Called for every code, after the status update on the success path.
        this.callback.onUploaded(code, this.requestId);
    }
}
