/*
 * Delivers the mark-read reply's code and message to the caller's CompletionCallback after
 * MessageApi posts it to the main thread.
 */
package com.welmerex.e.transfer;

import com.welmerex.imcomm.CompletionCallback;

class SetReadedTask implements Runnable {

	final MessageApi api;
	final CompletionCallback listener;
	final ApiResponse response;

	SetReadedTask(MessageApi aApi, CompletionCallback aListener,
			ApiResponse aResponse) {
		api = aApi;
		listener = aListener;
		response = aResponse;
	}

	@Override
	public void run() {
		listener.onComplete(response.code, response.message);
	}

}
