/*
 * Handles the reply to message 1045 and logs its raw body.
 */
package com.welmerex.mobileark.net.rsp;

import android.util.Log;

import org.apache.http.HttpResponse;

public class DelProposalRsp extends BaseJsonResponseMsg {

	public DelProposalRsp() {
		super();
		setMsgno(1045);
	}

	@Override
	public void init(HttpResponse httpResponse) {
		super.init(httpResponse);
		Log.d("DelProposalRsp", strResult);
		if (!isOK()) {

		}
	}

	/**
	 * Unlike the channel responses, result code "0" counts as success here.
	 */
	@Override
	public boolean isOK() {
		return "0".equals(resultcode);
	}
}
