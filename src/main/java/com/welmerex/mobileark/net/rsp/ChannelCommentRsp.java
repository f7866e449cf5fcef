/*
 * Parses an article comment-count response. Success means a resultcode of "1", and only then is
 * counts read from the JSON.
 */
package com.welmerex.mobileark.net.rsp;

import com.welmerex.util.LogUtil;

import org.apache.http.HttpResponse;

/**
 * 查询文章评论数.
 */
public class ChannelCommentRsp extends BaseJsonResponseMsg {
	private final String TAG = ChannelCommentRsp.class.getSimpleName();
	private String counts;
	
	@Override
	public boolean isOK() {
		return "1".equals(resultcode);
	}

	@Override
	public void init(HttpResponse r) {
		super.init(r);
		setMsgno(262166);
		LogUtil.d(TAG, strResult);
		if (isOK()) {
			// optString returns an empty string rather than throwing when counts is absent. So
			// getCounts returns null only when the response failed or init never ran.
			counts = jso.optString("counts");
		}
	}
	
	/**
	 * 文章评论次数
	 */
	public String getCounts() {
		return counts;
	}
}
