/*
 * On click, shares a file link through DocumentTransferHelper with the chat adapter's context. The
 * link and its source are read from the params map under fileUrl and fileFrom.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;

import com.welmerex.mcm.DocumentTransferHelper;

import java.util.Map;

class FileShareClickListener implements View.OnClickListener{

	// file link click listener;
	final Map params;
	final ChatAdapter chatAdapter;
	
	FileShareClickListener(ChatAdapter chatAdapter,Map params) {
		this.chatAdapter = chatAdapter;
		this.params = params;
	}

	public void onClick(View view) {
		// Both values are cast to String, so a non-String entry throws ClassCastException here.
		DocumentTransferHelper.shareLink(this.chatAdapter.context, null, (String) this.params.get("fileUrl"), (String)this.params.get("fileFrom"));
	}
}
