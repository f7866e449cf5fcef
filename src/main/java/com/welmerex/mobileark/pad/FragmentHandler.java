/*
 * Handler bound to its constructing thread's looper that passes each message to the owning
 * BasePadFragment's handleMessage.
 */
package com.welmerex.mobileark.pad;

import android.os.Handler;
import android.os.Message;

class FragmentHandler extends Handler {

    final BasePadFragment fragment;

    FragmentHandler(BasePadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.handleMessage(msg);
    }
}
