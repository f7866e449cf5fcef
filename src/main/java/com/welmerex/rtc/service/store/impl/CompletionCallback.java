/*
 * Relays a timed result to a DeliveryListener and, on code 200, has the owning
 * IMStoreServiceImpl's groupManager reload that group from the server.
 */
package com.welmerex.rtc.service.store.impl;

import com.welmerex.imcomm.TimedResultCallback;
import com.welmerex.rtc.service.store.DeliveryListener;

class CompletionCallback implements TimedResultCallback {
    final IMStoreServiceImpl service;
    final DeliveryListener callback;

    CompletionCallback(IMStoreServiceImpl impl, DeliveryListener callback) {
        this.service = impl;
        this.callback = callback;
    }

    @Override
    public void onTimedResult(int code, String message, long groupId) {
        // The listener is told first and for every code, so it hears the outcome even when no
        // reload follows.
        this.callback.onDelivered(code, groupId);
        if (code == 200) {
            this.service.groupManager.fetchGroupFromServer(groupId);
        }
    }
}
