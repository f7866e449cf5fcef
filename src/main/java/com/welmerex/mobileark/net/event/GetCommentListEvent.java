/*
 * Builds the GET query that fetches comments on one content item at version 1.1. The timestamp and
 * content id passed to the constructor follow the standard version, format, method and username
 * pairs.
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetCommentListEvent extends GetHttpRequest {

	private String contentId;
	private String timestamp;

	/**
	 * The timestamp is passed through as given; no stored fallback applies, unlike
	 * GetContentEvent.
	 */
	public GetCommentListEvent(String contentId, String timestamp) {
		super(12358);
		this.contentId = contentId;
		this.timestamp = timestamp;
	}

	@Override
	public List getHttpGetParam() {
		try {
			params.add(new BasicNameValuePair("v", "1.1"));
			params.add(new BasicNameValuePair("format", "json"));
			params.add(new BasicNameValuePair("method",
					"mapps.content.comment.get"));
			String username = Global.getInstance().getPersonInfo().getAccount();
			params.add(new BasicNameValuePair("username", username + "@"
					+ Global.getInstance().getSettinfo().getEcid()));
			// Timestamp precedes contentid in the query, since pairs are encoded in the order they
			// are added.
			params.add(new BasicNameValuePair("timestamp", timestamp));
			params.add(new BasicNameValuePair("contentid", contentId));
		} catch (Exception e) {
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
