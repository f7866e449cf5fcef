/*
 * Picks the popup by messagestate. State 0 gets the full menu with its first flag set, and -1 gets
 * the full menu with its second flag set. State 1 gets the simple menu with its first flag set.
 * The last argument of each call comes from ImUtils.shouldAutoAck for the same state and message.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.ImUtils;

class MessageLongClickListener implements View.OnLongClickListener
{
    final ChatMessageAdapter adapter;
	private YuntxBaseMsg message;
	
	public MessageLongClickListener(ChatMessageAdapter chatMessageAdapter,YuntxBaseMsg message)
	{
		this.adapter = chatMessageAdapter;
		this.message = message;
	}

    public boolean onLongClick(View v)
{
        int width = v.getWidth();
        // Set before the branch. For a state other than 0, -1 or 1, the listener is still replaced
        // but no menu appears, and the press is consumed anyway.
        adapter.tipPopup.setMenuListener(new MessageMenuCallback(adapter, adapter.context, message));
        if (message.getMessagestate() == 0) {
            adapter.tipPopup.showFullMenu(v, width, true, false, false, ImUtils.shouldAutoAck(message.getMessagestate(), message));
        } else if (message.getMessagestate() == -1) {
            adapter.tipPopup.showFullMenu(v, width, false, true, false, ImUtils.shouldAutoAck(message.getMessagestate(), message));
        } else if (message.getMessagestate() == 1) {
            adapter.tipPopup.showSimpleMenu(v, width, true, ImUtils.shouldAutoAck(message.getMessagestate(), message));
        }
		return true;
	}	
}
