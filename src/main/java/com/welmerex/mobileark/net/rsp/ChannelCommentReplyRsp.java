/*
 * Parses the reply to a comment response. Success means a resultcode of "1", and only then is
 * counts read from the parsed JSON.
 */
package com.welmerex.mobileark.net.rsp;

import com.welmerex.util.LogUtil;

import org.apache.http.HttpResponse;

/**
 * 回复评论
 */
public class ChannelCommentReplyRsp extends BaseJsonResponseMsg {
	private final String TAG = ChannelCommentReplyRsp.class.getSimpleName();
	private String counts;
	
	@Override
	public boolean isOK() {
		return "1".equals(resultcode);
	}

	@Override
	public void init(HttpResponse r) {
		super.init(r);
		// The message number is set after super.init rather than in a constructor, so it is only
		// in place once init has run.
		setMsgno(262176);
		LogUtil.d(TAG, strResult);
		if (isOK()) {
			counts = jso.optString("counts");
		}
	}
	
	/**
	 * 回复次数
	 */
	public String getCounts() {
		return counts;
	}
}
