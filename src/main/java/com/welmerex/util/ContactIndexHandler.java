/*
 * Handler that, for any message whatever its content, asks the fragment's right-hand layout to
 * refresh the friend details.
 */
package com.welmerex.util;

import android.os.Handler;
import android.os.Message;

import com.welmerex.mobileark.pad.fragment.ContactIndexPadFragment;

final class ContactIndexHandler extends Handler{
	final ContactIndexPadFragment fragment;
	ContactIndexHandler(ContactIndexPadFragment fragment){
		this.fragment=fragment;
	}
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Runs on the handler's looper, so the refresh happens on that thread rather than on the
		// sender's.
		fragment.selectRightLayout().refreshFriendInfo();
		
	}
}
