/*
 * Calls the message endpoints through IMCommService.sendDocumentToUser, building each request body
 * by hand from the user id, secret and fields specific to the call. It then posts a task to the
 * main thread so the callback runs there. Each method returns only after its request completes,
 * because the response is read inline.
 */
package com.welmerex.e.transfer;

import android.util.Log;

import com.welmerex.imcomm.ChatMessage;
import com.welmerex.imcomm.CompletionCallback;
import com.welmerex.imcomm.IMCommService;
import com.welmerex.imcomm.ListCallback;
import com.welmerex.imcomm.TimestampCallback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MessageApi {
	public MessageApi() {
	}

	/**
	 * The message adds its own fields through appendJsonFields after the comma. On status 200 the
	 * server's msgid is passed to the callback; otherwise 0 is passed.
	 */
	public void sendMessage(final ChatMessage message,
			final TimestampCallback callback) {
		StringBuilder builder = new StringBuilder(256);
		builder.append("{userId:").append(IMCommService.instance.getUserId());
		builder.append(",sec:").append(IMCommService.instance.getSecret());
		builder.append(',');
		message.appendJsonFields(builder);
		builder.append("}");

		ApiResponse result = IMCommService.instance.sendDocumentToUser(
				"/msg/SendMsg", builder.toString());

		long timestamp = 0;
		if (result.code == 200) {
			// A 200 reply is read as always carrying msgid; if it is absent, this throws out of
			// the method before any callback is posted.
			timestamp = result.json.get("msgid").getAsLong();
		}
		Log.d("fhim", "sendDocumentToUser3");
		if (callback != null) {
			IMCommService.instance.postToMain(new SendMsgTask(this, callback,
					result, timestamp));
		}
	}

	/**
	 * Messages are built only when the offline_msgs and readed arrays have equal length.
	 * Otherwise, or on a non-200 reply, the callback gets an empty list with the response code.
	 */
	public void getOfflineMessages(long maxMsgId, final ListCallback callback) {
		StringBuilder builder = new StringBuilder(256);
		builder.append("{userId:").append(IMCommService.instance.getUserId());
		builder.append(",sec:").append(IMCommService.instance.getSecret());
		builder.append(",max_msgid:").append(maxMsgId);
		builder.append("}");

		ApiResponse result = IMCommService.instance.sendDocumentToUser(
				"/msg/GetOfflineMsgs", builder.toString());

		final List messages = new ArrayList();
		if (result.code == 200) {
			JsonArray array = result.json.get("offline_msgs").getAsJsonArray();
			JsonArray readed = result.json.get("readed").getAsJsonArray();
			if (array.size() == readed.size()) {
				for (int i = 0; i < array.size(); ++i) {
					JsonObject obj = (JsonObject) array.get(i);
					final ChatMessage message = new ChatMessage();
					message.parseJson(obj);
					// readed[i] pairs with offline_msgs[i], and a value of 1 sets the deleted
					// flag; e.g. readed [0,1] marks only the second message.
					int read = readed.get(i).getAsInt();
					message.deleted = (read == 1);
					messages.add(message);
				}
			}
		}

		if (callback != null) {
			IMCommService.instance.postToMain(new OfflineMsgsTask(this,
					callback, result, messages));
		}
	}

	/**
	 * Writes the ids as a comma-separated array; e.g. {5,7,9} becomes msgids:[5,7,9] and an empty
	 * array becomes msgids:[].
	 */
	public void setMessagesReaded(long[] msgIds, final CompletionCallback callback) {
		StringBuilder builder = new StringBuilder(256);
		builder.append("{userId:").append(IMCommService.instance.getUserId());
		builder.append(",sec:").append(IMCommService.instance.getSecret());
		builder.append(",msgids:[");
		if (msgIds.length > 0)
			builder.append(msgIds[0]);
		for (int i = 1; i < msgIds.length; ++i)
			builder.append(',').append(msgIds[i]);
		builder.append("]}");

		ApiResponse result = IMCommService.instance.sendDocumentToUser(
				"/msg/SetMsgReaded", builder.toString());

		if (callback != null) {
			IMCommService.instance.postToMain(new SetReadedTask(this, callback,
					result));
		}
	}

}
