/*
 * Posts a new Message with code 28 to the fragment's uiHandler, so the work for that code runs on
 * that handler's thread.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Message;

class ChatRefreshRunnable implements Runnable {

	final MessageChatPadFragment fragment;
	
	ChatRefreshRunnable(MessageChatPadFragment fragment) {
		this.fragment = fragment;
		
	}

	@Override
	public void run() {
		Message updateMsg = new Message();
		updateMsg.what = 28;
		fragment.uiHandler.sendMessage(updateMsg);
	}
}
