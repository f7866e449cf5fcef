/*
 * On a tap, opens PhotoViewActivity for an image whose download status is 2, passing its file name
 * and the message itself. Any other status ignores the tap.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.content.Intent;
import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.ui.activity.PhotoViewActivity;

class ImageClickListener implements View.OnClickListener
{
    final ChatMessageAdapter adapter;
	private YuntxBaseMsg message;
	
	public ImageClickListener(ChatMessageAdapter chatMessageAdapter,YuntxBaseMsg message)
	{
		this.adapter = chatMessageAdapter;
		this.message = message;
	}
	
	public void onClick(View v)
	{
	    if(message.getMediadownloadstatus()==2){
	    Intent intent = new Intent(adapter.context,PhotoViewActivity.class);
	    intent.putExtra("IMG_PATH", message.getFilename());
	    intent.putExtra("IMINFORM", message);
	    // Started from adapter.fragment with request code 23, so the result comes back to that
	    // fragment's onActivityResult.
	    adapter.fragment.startActivityForResult(intent, 23);
	    }
	}
}
