/*
 * Sends status requests through IMCommService.sendDocumentToUser and, if a callback is given,
 * posts the outcome to the main thread for it. Request bodies are built by hand, with the user id
 * and secret first. Each method returns only after its request completes.
 */
package com.welmerex.e.transfer;

import com.welmerex.imcomm.IMCommService;
import com.welmerex.imcomm.IntListCallback;
import com.welmerex.imcomm.StatusCallback;

import com.google.gson.JsonArray;

public class StatusApi {
	public StatusApi() {
	}

	/**
	 * The boolean status is sent as 1 or 0, and the callback receives only the reply's code and
	 * message.
	 */
	public void sendInputStatus(int receiver, boolean status,
			final StatusCallback callback) {
		StringBuilder builder = new StringBuilder(256);
		builder.append("{userId:").append(IMCommService.instance.getUserId());
		builder.append(",sec:").append(IMCommService.instance.getSecret());
		builder.append(",receiver:").append(receiver);
		builder.append(",status:").append(status ? 1 : 0);
		builder.append("}");
		ApiResponse result = IMCommService.instance.sendDocumentToUser(
				"/status/InputStatus", builder.toString());

		if (callback != null) {
			IMCommService.instance.postToMain(new InputStatusTask(this,
					callback, result));
		}
	}

	/**
	 * The callback always gets one status per requested id. For example, ids [4,8,15] with reply
	 * status [1,0] give [1,0,0], and any extra reply entries are ignored. A non-200 reply or a
	 * missing status key leaves all zeros.
	 */
	public void getOnlineStatus(int[] ids, final IntListCallback callback) {
		StringBuilder builder = new StringBuilder(256);
		builder.append("{userId:").append(IMCommService.instance.getUserId());
		builder.append(",sec:").append(IMCommService.instance.getSecret());
		builder.append(",ids:[");
		if (ids.length > 0)
			builder.append(ids[0]);
		for (int i = 1; i < ids.length; ++i)
			builder.append(',').append(ids[i]);
		builder.append("]}");

		ApiResponse result = IMCommService.instance.sendDocumentToUser(
				"/status/GetOnlineStatus", builder.toString());
		final int[] statuses = new int[ids.length];
		if (result.code == 200 && result.json.has("status")) {
			JsonArray array = result.json.get("status").getAsJsonArray();
			for (int i = 0; i < array.size() && i < statuses.length; ++i) {
				statuses[i] = array.get(i).getAsInt();
			}
		}

		if (callback != null) {
			IMCommService.instance.postToMain(new OnlineStatusTask(this,
					callback, result, statuses));
		}
	}
}
