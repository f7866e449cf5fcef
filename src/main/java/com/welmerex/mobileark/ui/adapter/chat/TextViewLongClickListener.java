/*
 * Opens the send-style popup when a text view in a chat row is long-pressed, handing the view's
 * displayed text to a TextViewMenuCallback.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;
import android.widget.TextView;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.ImUtils;

class TextViewLongClickListener implements View.OnLongClickListener {
    
    final ChatAdapter adapter;
    
    final YuntxBaseMsg message;
    
    TextViewLongClickListener(ChatAdapter adapter, YuntxBaseMsg message) {
        this.adapter = adapter;
        this.message = message;
    }
    
    @Override
    public boolean onLongClick(View v) {
        int pos = v.getWidth();
        // The listener must be attached to a TextView; any other view throws a ClassCastException
        // here.
        TextView txt = (TextView) v;
        // Copying takes the text as displayed, not the message's own text.
        final String text = txt.getText().toString();
        adapter.popupMenu.setMenuListener(new TextViewMenuCallback(this, text));
        // -1 is the only state that sets the third menu flag.
        if (message.getMessagestate() == -1) {
            adapter.popupMenu.showSendMenu(v, pos, true, false,
                    ImUtils.shouldAutoAck(message.getMessagestate(), message));
        } else {
            adapter.popupMenu.showSendMenu(v, pos, false, false,
                    ImUtils.shouldAutoAck(message.getMessagestate(), message));
        }
        
        return false;
    }
    
}
