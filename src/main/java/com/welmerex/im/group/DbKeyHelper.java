package com.welmerex.im.group;

import android.os.Handler;
import android.os.Message;

/**
 * ConnectionState.heartbeatHandler. StoreCallback queues message 1 two seconds after a successful
 * login; it then resends the messages that failed while the connection was down, as the cloud SDK
 * stack does when it connects.
 */
class DbKeyHelper extends Handler {
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			com.welmerex.im.message.MessageSender.resendPendingMessages();
		}
	}
}
