/*
 * On message 1, calls service.releaseResources and then posts message 1 to service.processHandler
 * with a 2000 ms delay.
 */
package com.welmerex.rtc.service.store.impl;

import android.os.Handler;
import android.os.Message;

class PeriodicHandler extends Handler {
    final IMStoreServiceImpl service;

    PeriodicHandler(IMStoreServiceImpl service){
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            // Drops any other queued message 1 on this handler, so one tick does not run twice.
            removeMessages(1);
            service.releaseResources();
            service.processHandler.sendEmptyMessageDelayed(1, 2000L);
        }
        super.handleMessage(message);
    }
}
