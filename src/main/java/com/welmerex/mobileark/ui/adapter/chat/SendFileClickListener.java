/*
 * Opens the local copy of a file message when tapped, choosing the condition by whether the
 * message has a remote path.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.util.AppUtils;

import java.io.File;

class SendFileClickListener implements View.OnClickListener{
	final ChatAdapter adapter;
	final YuntxBaseMsg message;
	SendFileClickListener(ChatAdapter adapter, YuntxBaseMsg message) {
		this.adapter = adapter;
		this.message = message;
	}
	
	@Override
	public void onClick(View v) {
		// Messages with a remote path open only in state 0, once the local file exists and
		// download status is 2; for example state 0 with status 1 does nothing.
		if (message.getMessagestate() == 0 && message.getRemotepath() != null) {
			// getLocalpath must be non-null here, since File(String) throws NullPointerException
			// on null.
			if (new File(message.getLocalpath()).exists() && message.getMediadownloadstatus()==2) {
				String path = message.getLocalpath();
				File file = new File(path);
				if (file.exists()) {
					AppUtils.openFile(file);
				}
			}
		}
		// The two conditions exclude each other on getRemotepath, so at most one open happens per
		// tap.
		if (message.getRemotepath() == null) {
			String path = message.getLocalpath();

			File file = new File(path);
			if (file.exists()) {
				AppUtils.openFile(file);
			}
		}
	}	
}
