/*
 * Assembles the GET query for adding a comment to a content item. The inherited params list
 * already holds the session id. This class adds the API version, JSON format, method name, caller
 * identity, content id and comment text, and getUrl gives the /api address the query is appended
 * to.
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ChannelContentCommentEvent extends GetHttpRequest {

	private String contentId;
	private String comment;

	public ChannelContentCommentEvent(String contentId, String comment) {
		super(12356);
		this.contentId = contentId;
		this.comment = comment;
	}

	@Override
	public List getHttpGetParam() {
		try {
			params.add(new BasicNameValuePair("v", "1.0"));
			params.add(new BasicNameValuePair("format", "json"));
			params.add(new BasicNameValuePair("method",
					"mapps.content.comment.add"));
			// The username is sent as account@ecid, so account "user1" with ecid "e1" becomes
			// "user1@e1".
			String username = Global.getInstance().getPersonInfo().getAccount();
			params.add(new BasicNameValuePair("username", username + "@"
					+ Global.getInstance().getSettinfo().getEcid()));
			params.add(new BasicNameValuePair("contentid", contentId));
			params.add(new BasicNameValuePair("comment", comment));

		} catch (Exception e) {
			// If building any pair throws, the trace is printed and the list is returned with only
			// the pairs added before the failure.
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
