/*
 * Response for message number 1046, where isOK accepts only a resultcode of "1". init parses
 * through the base class, then logs the raw text under the tag "QueryChannelRsp".
 */
package com.welmerex.mobileark.net.rsp;

import android.util.Log;

import org.apache.http.HttpResponse;

public class ChannelAttantionRsp extends BaseJsonResponseMsg {
	public ChannelAttantionRsp() {
		setMsgno(1046);
	}

	@Override
	public boolean isOK() {
		return "1".equals(resultcode);
	}

	@Override
	public void init(HttpResponse r) {
		super.init(r);
		Log.d("QueryChannelRsp", strResult);
		if (!isOK()) {
		}
	}
}
