/*
 * Shows the full popup menu on a long press, with selections routed to MessageMenuCallback.
 * messagestate -1 clears the first flag and sets the second. Every other state sets the first flag
 * and clears the second. The last flag comes from ImUtils.shouldAutoAck for the same state and
 * message.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.ImUtils;

class RetryLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter adapter;
    private YuntxBaseMsg message;

    public RetryLongClickListener(ChatMessageAdapter chatMessageAdapter, YuntxBaseMsg message) {
        this.adapter = chatMessageAdapter;
        this.message = message;
    }

    public boolean onLongClick(View v) {
        int width = v.getWidth();
        adapter.tipPopup.setMenuListener(new MessageMenuCallback(adapter,adapter.context, message));
        if (message.getMessagestate() == -1) {
            adapter.tipPopup.showFullMenu(v, width, false, true, false, ImUtils.shouldAutoAck(message.getMessagestate(), message));
        } else {
            adapter.tipPopup.showFullMenu(v, width, true, false, false, ImUtils.shouldAutoAck(message.getMessagestate(), message));
        }
        return true;
    }
}
