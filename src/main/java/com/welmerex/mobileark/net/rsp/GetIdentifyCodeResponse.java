/*
 * Handles the reply to message 1069: on success it reads the time and loginid strings for getTime
 * and getLoginId.
 */
package com.welmerex.mobileark.net.rsp;

import org.apache.http.HttpResponse;

public class GetIdentifyCodeResponse extends BaseJsonResponseMsg {
	private String mTime;
	private String mLoginId;

	public GetIdentifyCodeResponse() {
		super();
		setMsgno(1069);
	}

	public String getLoginId() {
		return mLoginId;
	}

	public String getTime() {
		return mTime;
	}

	@Override
	public void init(HttpResponse httpResponse) {
		super.init(httpResponse);
		if (isOK()) {
			try {
				// If time is missing, loginid is not read either; a field that is never reached
				// stays null.
				mTime = jso.getString("time");
				mLoginId = jso.getString("loginid");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
