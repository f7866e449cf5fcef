/*
 * Passes the online-status reply to the caller's IntListCallback with one status per requested id,
 * where 0 marks an id the server sent no entry for.
 */
package com.welmerex.e.transfer;

import com.welmerex.imcomm.IntListCallback;

class OnlineStatusTask implements Runnable {

	final StatusApi api;
	final IntListCallback listener;
	final ApiResponse response;
	final int[] statuses;

	OnlineStatusTask(StatusApi aApi, IntListCallback aListener,
			ApiResponse aResponse, int[] aStatuses) {
		api = aApi;
		listener = aListener;
		response = aResponse;
		statuses = aStatuses;
	}

	@Override
	public void run() {
		listener.onIntList(response.code, response.message, statuses);
	}

}
