/*
 * Passes lists posted to it on to the chat's at-mention display: code 1111 shows each element in
 * turn, and code 1112 or a null list calls it with null.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.model.EnterDetailInfo;

import java.util.ArrayList;

class EnterDetailHandler extends Handler {
	
	final MessageChatActivity activity;

	EnterDetailHandler(final MessageChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1111:
			ArrayList contacts= (ArrayList) msg.obj;
		
			if (contacts !=  null) {
				 // Every element must be an EnterDetailInfo; an empty list makes no call at all.
				 for (int i=0;i<contacts.size();i++) {
					 activity.showAtMention((EnterDetailInfo)contacts.get(i));
				 }
			} else {
				activity.showAtMention(null);
			}
			break;
		case 1112:
			activity.showAtMention(null);
			break;
		}
	}
}
