/*
 * Shows the forward menu for a long-pressed text bubble, with selections handled by
 * MessageMenuCallback and the popup width matched to the view. Both sides of the messagestate test
 * make the same call with all three flags false, so the menu is the same for every state.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class TextLongClickListener implements View.OnLongClickListener
{
    final ChatMessageAdapter adapter;
	private YuntxBaseMsg message;
	
	public TextLongClickListener(ChatMessageAdapter chatMessageAdapter,YuntxBaseMsg message)
	{
		this.adapter = chatMessageAdapter;
		this.message = message;
	}
	
	public boolean onLongClick(View v)
	{
        int width = v.getWidth();
		adapter.tipPopup.setMenuListener(new MessageMenuCallback(adapter,adapter.context, message));
		if(message.getMessagestate()!=0&&message.getMessagestate()!=2){
		    adapter.tipPopup.showForwardMenu(v,width,false,false,false);
		} else {
		    adapter.tipPopup.showForwardMenu(v,width,false,false,false);
		}
		return true;
	}	
}
