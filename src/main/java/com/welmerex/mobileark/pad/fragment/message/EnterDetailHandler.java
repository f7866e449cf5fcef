/*
 * Handles results on this handler's thread and passes each EnterDetailInfo from a code-1111 list
 * to fragment.showAtAvatar, in list order.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Handler;
import android.os.Message;

import com.welmerex.contact.model.EnterDetailInfo;

import java.util.ArrayList;

class EnterDetailHandler extends Handler {
	
	final MessageChatPadFragment fragment;
	EnterDetailHandler(MessageChatPadFragment fragment) {
		this.fragment = fragment;
		
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1111:
			EnterDetailInfo enterDetailInfo = new EnterDetailInfo();
			ArrayList<EnterDetailInfo> list = new ArrayList<EnterDetailInfo>();
			// msg.obj must be an ArrayList of EnterDetailInfo or null, or this cast throws.
			list = (ArrayList<EnterDetailInfo>) msg.obj;
			// A null list acts like code 1112: showAtAvatar gets null once. An empty list makes no
			// call.
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					EnterDetailInfo e = list.get(i);
					fragment.showAtAvatar(e);
				}
			} else {
				fragment.showAtAvatar(null);
			}
			break;
		case 1112:
			fragment.showAtAvatar(null);
			break;
		default:
			break;
		}
	}
}
