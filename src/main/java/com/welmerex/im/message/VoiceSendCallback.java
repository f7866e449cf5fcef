/*
 * Receives the voice upload result from ChatMessageHelper.sendVoice. Code 200 sets flags to 2 and
 * any other code sets it to 3, before the message is rebuilt with buildMessage and passed to
 * MessageSender with the matching success flag. Progress reports are ignored.
 */
package com.welmerex.im.message;

import com.welmerex.imcomm.ChatMessage;
import com.welmerex.rtc.service.store.FailureListener;

final class VoiceSendCallback implements FailureListener {
	final ChatMessage chatMsg;

	VoiceSendCallback(ChatMessage param) {
		this.chatMsg = param;
	}

	@Override
	public void onFailure(int status, String err) {
		if (status == 200) {
			chatMsg.flags = 2;
			MessageSender.getInstance().sendChatMessage(
					ChatMessageHelper.buildMessage(chatMsg, 1),
					ChatMessageHelper.isValidId(chatMsg.group), true);
		} else {
			chatMsg.flags = 3;
			MessageSender.getInstance().sendChatMessage(
					ChatMessageHelper.buildMessage(chatMsg, 1),
					ChatMessageHelper.isValidId(chatMsg.group), false);
		}
	}

	@Override
	public void onFailureMessage(ChatMessage jMessage, String requestId, long total, long current) {
	}
}
