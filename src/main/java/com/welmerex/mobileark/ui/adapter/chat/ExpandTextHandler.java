/*
 * Receives the tapped view posted by ExpandTextDelayThread, on the Looper of the thread that built
 * the listener.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.os.Handler;
import android.os.Message;

class ExpandTextHandler extends Handler {
    
    final ExpandTextClickListener owner;
    
    ExpandTextHandler(ExpandTextClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        
    }
}
