/*
 * Opens the message's local file on a tap in one of two cases. In the first, messagestate is 0,
 * remotepath is set, download status is 2 and the file exists. In the second, remotepath is null
 * and the file exists. The two cases disagree on remotepath, so at most one open happens per tap.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.AppUtils;

import java.io.File;

class LocalFileOpenListener implements View.OnClickListener
{
    final ChatMessageAdapter adapter;
	private YuntxBaseMsg message;
	
	public LocalFileOpenListener(ChatMessageAdapter chatMessageAdapter,YuntxBaseMsg message)
	{
		this.adapter = chatMessageAdapter;
		this.message = message;
	}
	
	public void onClick(View v)
	{	
		File file = null;
		String filePath = "";
		if(message.getMessagestate() == 0)
		{
			// localpath is read only after the remotepath check passes, and it must be non-null
			// because new File rejects null.
			if(message.getRemotepath() != null && new File(message.getLocalpath()).exists() && message.getMediadownloadstatus()==2)
			{
				filePath=message.getLocalpath();	
				file = new File(filePath);
				if(file.exists()){
					AppUtils.openFile(file);	
				}
			}
		}
		// This check runs regardless of messagestate, so a message with no remote path opens from
		// its local file in any state.
		if(message.getRemotepath() == null)
		{
			filePath=message.getLocalpath();	
			file = new File(filePath);

			if(file.exists())
			{	
				AppUtils.openFile(file);
			}
		}		
	}
}
