/*
 * Runs after PENDING_TIMEOUT_MS on addPending's handler and drops one occurrence of the message id
 * from pendingMessageIds.
 */
package com.welmerex.im.message;

import com.welmerex.imcomm.ChatMessage;

final class PendingRemoveTask implements Runnable {
	
	final ChatMessage chatMsg;
	
	PendingRemoveTask(ChatMessage param) {
		this.chatMsg = param;
	}
	
	@Override
	public void run() {
		if (ChatMessageHelper.pendingMessageIds.contains(chatMsg.msgId + "")) {
			ChatMessageHelper.pendingMessageIds.remove(chatMsg.msgId + "");
		}
	}
}
