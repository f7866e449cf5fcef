/*
 * Handles the result codes 6, 7 and 9. Codes 6 and 7 are the values GroupInfoHandler2 passes to
 * GroupUtils.dismissGroup.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Handler;
import android.os.Message;

class GroupExitHandler extends Handler{
	final MessageChatInfoGroupPadFragment fragment;
	GroupExitHandler(MessageChatInfoGroupPadFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 6:
				// Codes 6 and 7 take the same path: flag exitGroup, hand the result bundle back,
				// refresh contacts, then leave the screen.
				fragment.resultArgs.putBoolean("exitGroup", true);
				fragment.dispatchBundle(fragment.resultArgs);
				fragment.refreshContactList();
				fragment.popBackStackSafe();
			break;
		case 7:
				fragment.resultArgs.putBoolean("exitGroup", true);
				fragment.dispatchBundle(fragment.resultArgs);
				fragment.refreshContactList();
				fragment.popBackStackSafe();
			break;
		case 9: 
				// Code 9 is forwarded as 10011, the code GroupInfoHandler2 answers by reloading
				// members and showing the invite-success toast.
				Message message = new Message();
				message.what = 10011;
				fragment.infoHandler.sendMessage(message);
			break;
		default:
			break;
		}
	}
}
