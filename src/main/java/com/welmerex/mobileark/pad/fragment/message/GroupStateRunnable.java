/*
 * Reports whether the chat session is visible as a string flag. The flag is "1" only for a group
 * whose session ImMessageUtils reports as visible. It is "0" otherwise, which includes every
 * one-to-one chat. The flag is sent as code 17 to the fragment's handler.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Message;

import com.welmerex.util.ImMessageUtils;

class GroupStateRunnable implements Runnable {

	final MessageChatPadFragment fragment;
	
	GroupStateRunnable(MessageChatPadFragment fragment) {
		this.fragment = fragment;
		
	}
	@Override
	public void run() {
		String action = "0";
		if (fragment.activityInfo.isGroup()) {
			boolean isVisible = ImMessageUtils.isSessionVisible(fragment.activityInfo.getGroupID());
			if (isVisible) {
				action = "1";
			} else if (!isVisible) {
				action = "0";
			}
		}
		
		Message msg = new Message();
		msg.what = 17;
		msg.obj = action;
		fragment.getHandler().sendMessage(msg);
	}
}
