/*
 * Runs the Runnable carried in each message's obj on the handler's thread. Any exception is
 * printed, so a failing task does not stop later messages.
 */
package com.welmerex.rtc.service.store.impl;

import android.os.Handler;
import android.os.Message;

class NotifierHandler extends Handler {
    final NotifierManager manager;

    NotifierHandler(NotifierManager manager){
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        // obj must be a Runnable. The cast sits outside the try, so any other type throws
        // ClassCastException out of handleMessage.
        Runnable r = (Runnable) message.obj;
        try{
            r.run();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        super.handleMessage(message);
    }
}
