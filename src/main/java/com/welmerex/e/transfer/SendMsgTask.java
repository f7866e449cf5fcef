/*
 * Delivers the send reply's code, message and server msgid (0 unless the status was 200) to the
 * caller's TimestampCallback on the main thread.
 */
package com.welmerex.e.transfer;

import com.welmerex.imcomm.TimestampCallback;

class SendMsgTask implements Runnable {

	final MessageApi api;
	final TimestampCallback listener;
	final ApiResponse response;
	final long msgId;

	SendMsgTask(MessageApi aApi, TimestampCallback aListener,
			ApiResponse aResponse, long aMsgId) {
		api = aApi;
		listener = aListener;
		response = aResponse;
		msgId = aMsgId;
	}

	@Override
	public void run() {
		listener.onTimestamp(response.code, response.message, msgId);
	}

}
