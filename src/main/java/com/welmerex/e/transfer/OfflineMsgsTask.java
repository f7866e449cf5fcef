/*
 * Hands the offline-message reply to the caller's ListCallback on the main thread, together with
 * the list MessageApi built, which is empty when parsing was skipped.
 */
package com.welmerex.e.transfer;

import com.welmerex.imcomm.ListCallback;

import java.util.List;

class OfflineMsgsTask implements Runnable {

	final MessageApi api;
	final ListCallback listener;
	final ApiResponse response;
	final List messages;

	OfflineMsgsTask(MessageApi aApi, ListCallback aListener,
			ApiResponse aResponse, List aMsgs) {
		api = aApi;
		listener = aListener;
		response = aResponse;
		messages = aMsgs;
	}

	@Override
	public void run() {
		listener.onList(response.code, response.message, messages);
	}

}
