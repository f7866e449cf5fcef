/*
 * Inserts an @-mention for the chosen member. It records "@name" plus a four-per-em space in
 * atUsers under the member's account, appends the name and space to the input box, and sets
 * ImUtils.defaultText to targetId.
 */
package com.welmerex.mobileark.pad.fragment.message;

import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.util.ImUtils;

class MentionRunnable implements Runnable {
	
	final MessageChatPadFragment fragment;
	final EnterDetailInfo info;
	MentionRunnable(MessageChatPadFragment fragment, EnterDetailInfo info) {
		this.fragment = fragment;
		this.info = info;
	}
	@Override
	public void run() {
		fragment.atUsers.put(info.im_account, "@" + info.mName + "\u2005");
		fragment.bottomLayout.setMsgContentAppend(info.mName + "\u2005");
		ImUtils.defaultText = fragment.targetId;
	}
}
