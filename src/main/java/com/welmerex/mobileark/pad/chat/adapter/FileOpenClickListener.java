/*
 * Handles a tap on a file bubble by download status. Status 2 opens the file at localpath if it
 * exists and otherwise shows the download prompt. Status 1 ignores the tap, and any other status
 * shows the download prompt.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.AppUtils;
import com.welmerex.util.ImUtils;

import java.io.File;

class FileOpenClickListener implements View.OnClickListener
{
    final ChatMessageAdapter adapter;
	private YuntxBaseMsg message;
	
	public FileOpenClickListener(ChatMessageAdapter chatMessageAdapter,YuntxBaseMsg message)
	{
		this.adapter = chatMessageAdapter;
		this.message = message;
	}
	
	public void onClick(View v)
	{	
		File file = null;
		String filePath = message.getLocalpath();

		if(message.getMediadownloadstatus()==2)
		{
			// new File throws on a null path, so localpath must be set whenever the status is 2.
			file = new File(filePath);
			if(file.exists())
			{	
				AppUtils.openFile(file);
			}
			else
			{
			    ImUtils.showDownloadConfirm(adapter.context, message);
			}
		}
		else if(message.getMediadownloadstatus() != 1)
		{
		    ImUtils.showDownloadConfirm(adapter.context, message);
		}		
	}
}
