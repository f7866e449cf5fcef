/*
 * Delivers the input-status reply's code and message to the caller's StatusCallback once StatusApi
 * posts it to the main thread.
 */
package com.welmerex.e.transfer;

import com.welmerex.imcomm.StatusCallback;

class InputStatusTask implements Runnable {

	final StatusApi api;
	final StatusCallback listener;
	final ApiResponse response;

	InputStatusTask(StatusApi aApi, StatusCallback aListener,
			ApiResponse aResponse) {
		api = aApi;
		listener = aListener;
		response = aResponse;
	}

	@Override
	public void run() {
		listener.onStatus(response.code, response.message);
	}

}
