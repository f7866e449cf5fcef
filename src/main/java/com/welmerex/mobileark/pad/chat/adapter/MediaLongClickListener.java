/*
 * Shows the full popup menu for a long-pressed media bubble, with selections handled by
 * MessageMenuCallback. messagestate -1 clears the first flag, and every other state sets it. The
 * other three flags stay false, and the press is always consumed.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class MediaLongClickListener implements View.OnLongClickListener
{
    final ChatMessageAdapter adapter;
	private YuntxBaseMsg message;
	
	public MediaLongClickListener(ChatMessageAdapter chatMessageAdapter,YuntxBaseMsg message)
	{
		this.adapter = chatMessageAdapter;
		this.message = message;
	}
	
	public boolean onLongClick(View v)
{
        int width = v.getWidth();
        adapter.tipPopup.setMenuListener(new MessageMenuCallback(adapter, adapter.context, message));
        
        if (message.getMessagestate() == -1) {
            adapter.tipPopup.showFullMenu(v, width, false, false, false, false);
        } else {
            adapter.tipPopup.showFullMenu(v, width, true, false, false, false);
        }
        return true;
}	
}
