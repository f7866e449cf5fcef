/*
 * Picks a popup layout from the message state on a long press and routes the chosen index to a
 * TextMessageLongClickMenuCallback.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.ImUtils;

class TextMessageLongClickListener implements View.OnLongClickListener {
    
    final ChatAdapter adapter;
    
    final YuntxBaseMsg message;
    
    TextMessageLongClickListener(ChatAdapter adapter, YuntxBaseMsg message) {
        this.adapter = adapter;
        this.message = message;
    }
    
    @Override
    public boolean onLongClick(View v) {
        int pos = v.getWidth();
        
        // The menu listener is replaced before the state check, so even a state that shows no menu
        // below leaves this callback installed.
        adapter.popupMenu.setMenuListener(new TextMessageLongClickMenuCallback(this));
        // States 0 and -1 both show the full menu but with different flags; state 1 shows the
        // simple menu, and any other state shows nothing.
        if (message.getMessagestate() == 0) {
            adapter.popupMenu.showFullMenu(v, pos, true, false, false,
                    ImUtils.shouldAutoAck(message.getMessagestate(), message));
        } else if (message.getMessagestate() == -1) {
            adapter.popupMenu.showFullMenu(v, pos, false, true, false,
                    ImUtils.shouldAutoAck(message.getMessagestate(), message));
        } else if (message.getMessagestate() == 1) {
            adapter.popupMenu.showSimpleMenu(v, pos, false,
                    ImUtils.shouldAutoAck(message.getMessagestate(), message));
        }
        return false;
    }
}
