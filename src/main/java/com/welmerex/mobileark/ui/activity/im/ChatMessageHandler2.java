/*
 * Handles two message codes for the chat screen: 23 refreshes its IM state, and 2 broadcasts the
 * notice action through the app-wide context; other codes are ignored.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welmerex.mobileark.model.Global;

class ChatMessageHandler2 extends Handler {

	final MessageChatActivity activity;

	ChatMessageHandler2(MessageChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 23:
			activity.updateImState();
			break;
		case 2:
			Intent intent = new Intent();
			intent.setAction("com.fh.send_notice_action");
			Global.getInstance().getContext().sendBroadcast(intent);
			break;
		}
	}
}
