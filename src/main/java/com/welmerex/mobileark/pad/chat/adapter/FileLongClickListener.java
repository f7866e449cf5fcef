/*
 * Shows the message popup for a long-pressed file bubble, sized to the pressed view's width, and
 * routes the chosen item to a new MessageMenuCallback for this message. Download status 2 gets the
 * full menu with its first flag set. Any other status gets the simple menu with both flags clear.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class FileLongClickListener implements View.OnLongClickListener
{
    final ChatMessageAdapter adapter;
	private YuntxBaseMsg message;
	
	public FileLongClickListener(ChatMessageAdapter chatMessageAdapter,YuntxBaseMsg message)
	{
		this.adapter = chatMessageAdapter;
		this.message = message;
	}
	
	public boolean onLongClick(View v)
	{
        int width = v.getWidth();
		// The listener is replaced before each show, so a selection always applies to the message
		// pressed last.
		adapter.tipPopup.setMenuListener(new MessageMenuCallback(adapter,adapter.context,message));
		if(message.getMediadownloadstatus()==2)
		{
		    adapter.tipPopup.showFullMenu(v,width,true, false, false, false);
		}
		else
		{
		    adapter.tipPopup.showSimpleMenu(v, width,false,false);
		}
		return true;
	}	
}
