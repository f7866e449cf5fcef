/*
 * Handler bound to the looper of the thread that builds it, passing each message on to the owning
 * BasePadActivity's handleMessage.
 */
package com.welmerex.mobileark.pad;

import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler {

    final BasePadActivity activity;

    ActivityHandler(BasePadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }
}
