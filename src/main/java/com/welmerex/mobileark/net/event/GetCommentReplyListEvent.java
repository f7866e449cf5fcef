/*
 * Builds the GET query that fetches replies under one comment, at version 1.0 with method
 * mapps.content.commentreply.get. The timestamp and comment id from the constructor follow the
 * username pair.
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetCommentReplyListEvent extends GetHttpRequest {

	private String commentId;
	private String timestamp;

	/**
	 * Both arguments are plain strings in the order comment id then timestamp; the query sends
	 * them under timestamp and commentid.
	 */
	public GetCommentReplyListEvent(String commentId, String timestamp) {
		super(12359);
		this.commentId = commentId;
		this.timestamp = timestamp;
	}

	@Override
	public List getHttpGetParam() {
		try {
			params.add(new BasicNameValuePair("v", "1.0"));
			params.add(new BasicNameValuePair("format", "json"));
			params.add(new BasicNameValuePair("method",
					"mapps.content.commentreply.get"));
			String username = Global.getInstance().getPersonInfo().getAccount();
			params.add(new BasicNameValuePair("username", username + "@"
					+ Global.getInstance().getSettinfo().getEcid()));
			params.add(new BasicNameValuePair("timestamp", timestamp));
			params.add(new BasicNameValuePair("commentid", commentId));
		} catch (Exception e) {
			// On any exception the trace is printed and the partial list is still returned, so the
			// URL may lack the later keys.
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public String getUrl() {
		String url = GlobalSet.MOSSSL_URL + "/api";
		return url;
	}

}
