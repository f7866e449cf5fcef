/*
 * Assembles the GET query for replying to a comment, using method mapps.content.comment.reply.
 * After the account@ecid username it sends three ids (the user being replied to, the content and
 * the parent comment) and then the reply text, all after the session id pair the base class added.
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.GlobalSet;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ChannelContentCommentReplyEvent extends GetHttpRequest {

	private String contentId;
	private String comment;
	private String commentId;
	private String aUserId;

	/**
	 * Arguments arrive as replied-to user, content id, comment id, then text; swapping the three
	 * string ids still compiles but sends them under the wrong keys.
	 */
	public ChannelContentCommentReplyEvent(String auserId, String contentId,
			String commentId, String comment) {
		super(12360);
		this.aUserId = auserId;
		this.commentId = commentId;
		this.contentId = contentId;
		this.comment = comment;
	}

	@Override
	public List getHttpGetParam() {
		try {
			params.add(new BasicNameValuePair("v", "1.0"));
			params.add(new BasicNameValuePair("format", "json"));
			params.add(new BasicNameValuePair("method",
					"mapps.content.comment.reply"));
			String username = Global.getInstance().getPersonInfo().getAccount();
			params.add(new BasicNameValuePair("username", username + "@"
					+ Global.getInstance().getSettinfo().getEcid()));
			params.add(new BasicNameValuePair("auserid", aUserId));
			params.add(new BasicNameValuePair("contentid", contentId));
			params.add(new BasicNameValuePair("commentid", commentId));
			params.add(new BasicNameValuePair("comment", comment));

		} catch (Exception e) {
			// Any exception is printed and the partly filled list is still returned, so later keys
			// such as comment may be absent.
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
