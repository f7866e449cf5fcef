/*
 * When the input box reports empty input, asks ImManager to remove the channel for this account
 * and the chat's source, with empty strings as the last two arguments.
 */
package com.welmerex.mobileark.pad.fragment.message;

import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.ui.widget.msg.EmptyInputCallback;

class MessageSendListener implements EmptyInputCallback {

	final MessageChatPadFragment fragment;
	MessageSendListener(MessageChatPadFragment fragment) {
		this.fragment = fragment;
		
	}
	@Override
	public void onEmptyInput() {
		ImManager.getInstance().removeChannel(
				fragment.imAccount, fragment.chatInfo.getSource(), "", "");
	}
}
