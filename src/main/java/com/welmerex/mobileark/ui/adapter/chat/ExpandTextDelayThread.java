/*
 * Closes, after 350 ms on a background thread, the double-tap window that ExpandTextClickListener
 * opened.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.os.Message;
import android.view.View;

class ExpandTextDelayThread extends Thread {
    
    final ExpandTextClickListener owner;
    
    final View view;
    
    ExpandTextDelayThread(ExpandTextClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }
    
    @Override
    public void run() {
        try {
            sleep(350);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // If a second tap already set expanded back to true, nothing is sent; otherwise the window
        // is closed and the tapped view is posted to the owner's handler.
        if (!owner.expanded) {
            owner.expanded = true;
            Message msg = owner.handler.obtainMessage();
            msg.obj = view;
            owner.handler.sendMessage(msg);
        }
    }
    
}
