/*
 * Runs the Runnable carried in each message's obj on the handler's thread, first dropping queued
 * messages with the same what so repeated posts collapse into one run.
 */
package com.welmerex.rtc.service.store.impl;

import android.os.Handler;
import android.os.Message;

class RunnableHandler extends Handler {
    final IMStoreServiceImpl service;

    RunnableHandler(IMStoreServiceImpl impl) {
        this.service = impl;
    }

    @Override
    public void handleMessage(Message message) {
        removeMessages(message.what);
        Runnable runnable = (Runnable) message.obj;
        try {
            // Exceptions are printed, not rethrown, so one failing task does not stop the looper.
            runnable.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.handleMessage(message);
    }
}
