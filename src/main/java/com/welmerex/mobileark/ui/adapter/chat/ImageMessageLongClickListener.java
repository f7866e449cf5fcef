/*
 * Opens the forward-style popup on a long press of an image message and routes the chosen index to
 * an ImageMessageMenuCallback bound to this listener.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.ImUtils;

class ImageMessageLongClickListener implements View.OnLongClickListener {
    final ChatAdapter adapter;
    
    final YuntxBaseMsg message;
    
    ImageMessageLongClickListener(ChatAdapter adapter, YuntxBaseMsg message) {
        this.adapter = adapter;
        this.message = message;
    }
    
    @Override
    public boolean onLongClick(View v) {
        int pos = v.getWidth();
        
        adapter.popupMenu.setMenuListener(new ImageMessageMenuCallback(this));
        // A message state of -1 is the only case that sets the third flag of showForwardMenu; the
        // last flag comes from ImUtils.shouldAutoAck.
        if (message.getMessagestate() == -1) {
            adapter.popupMenu.showForwardMenu(v, pos, true, false,
                    ImUtils.shouldAutoAck(message.getMessagestate(), message));
        } else {
            adapter.popupMenu.showForwardMenu(v, pos, false, false,
                    ImUtils.shouldAutoAck(message.getMessagestate(), message));
        }
        
        // Returning false leaves the long press unconsumed.
        return false;
    }
    
}
