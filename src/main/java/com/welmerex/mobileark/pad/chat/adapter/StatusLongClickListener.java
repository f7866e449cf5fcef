/*
 * Shows the forward menu on a long press of a status view, with selections routed to
 * MessageMenuCallback. The first flag is true only for messagestate -1, the second is always
 * false, and the third comes from ImUtils.shouldAutoAck. The press is always consumed.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.ImUtils;

class StatusLongClickListener implements View.OnLongClickListener
{
    final ChatMessageAdapter adapter;
	private YuntxBaseMsg message;
	
	public StatusLongClickListener(ChatMessageAdapter chatMessageAdapter,YuntxBaseMsg message)
	{
		this.adapter = chatMessageAdapter;
		this.message = message;
	}
	
	public boolean onLongClick(View v)
	{
        int width = v.getWidth();
		adapter.tipPopup.setMenuListener(new MessageMenuCallback(adapter,adapter.context, message));
		if(message.getMessagestate()==-1){
	        adapter.tipPopup.showForwardMenu(v,width,true, false, ImUtils.shouldAutoAck(message.getMessagestate(),message));
		} else {
		    adapter.tipPopup.showForwardMenu(v,width,false, false, ImUtils.shouldAutoAck(message.getMessagestate(),message));
		}
		return true;
	}	
}
