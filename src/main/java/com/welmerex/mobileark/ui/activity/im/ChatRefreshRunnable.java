/*
 * Wraps the chat screen's group-notice refresh as a Runnable so it can be posted or delayed.
 */
package com.welmerex.mobileark.ui.activity.im;

class ChatRefreshRunnable implements Runnable {
	
	final MessageChatActivity activity;

	ChatRefreshRunnable(final MessageChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshGroupNotice();
	}
}
