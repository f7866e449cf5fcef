/*
 * Shows the send-style popup menu when a message is long-pressed, wiring a CopyTextMenuCallback
 * that carries the message text read at press time.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.ImUtils;

class CopyTextLongClickListener implements View.OnLongClickListener {
    
    final ChatAdapter adapter;
    
    final YuntxBaseMsg message;
    
    CopyTextLongClickListener(ChatAdapter adapter, YuntxBaseMsg message) {
        this.adapter = adapter;
        this.message = message;
    }
    
    @Override
    public boolean onLongClick(View v) {
        // The view width is handed to the popup as its position argument.
        int pos = v.getWidth();
        final String text = message.getText();
        adapter.popupMenu.setMenuListener(new CopyTextMenuCallback(this, text));
        // Only a message state of -1 turns on the third flag of showSendMenu; every other state
        // passes false, and the last flag comes from ImUtils.shouldAutoAck.
        if (message.getMessagestate() == -1) {
            adapter.popupMenu.showSendMenu(v, pos, true, false,
                    ImUtils.shouldAutoAck(message.getMessagestate(), message));
        } else {
            adapter.popupMenu.showSendMenu(v, pos, false, false,
                    ImUtils.shouldAutoAck(message.getMessagestate(), message));
        }
        
        // Returning false leaves the long press unconsumed by this listener.
        return false;
    }
    
}
