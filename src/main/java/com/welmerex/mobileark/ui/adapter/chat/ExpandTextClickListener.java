/*
 * Tells a single tap from a double tap on a text message. The first tap starts a 350 ms
 * ExpandTextDelayThread, and a second tap before that thread finishes opens the text in
 * IMEnlargeActivity.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.os.Handler;
import android.view.View;

import com.welmerex.mobileark.ui.activity.im.IMEnlargeActivity;

class ExpandTextClickListener implements View.OnClickListener {
    
    final ChatAdapter adapter;
    
    final CharSequence text;
    
    /**
     * False only while a first tap's delay window is open; it starts true so that the first tap
     * opens a window.
     */
    boolean expanded;
    
    Handler handler;
    
    ExpandTextClickListener(ChatAdapter adapter, CharSequence text) {
        this.adapter = adapter;
        this.text = text;
        this.expanded = true;
        this.handler = new ExpandTextHandler(this);
    }
    
    // A second click within the delay window opens the enlarged text view
    @Override
    public void onClick(View v) {
        if (expanded) {
            expanded = false;
            new ExpandTextDelayThread(this, v).start();
        } else {
            expanded = true;
            IMEnlargeActivity.start(adapter.context, text);
        }
    }
}
