/*
 * Parses the reply to a verification code check, message number 1070. It reads checkcode and
 * reloadid only when isOK holds.
 */
package com.welmerex.mobileark.net.rsp;

import org.apache.http.HttpResponse;

public class CheckIdentifyCodeResponse extends BaseJsonResponseMsg {

	private String mCheckCode;
	private String mReloadid;

	/** 校验验证码 **/
	public CheckIdentifyCodeResponse() {
		setMsgno(1070);
	}

	public String getCheckCode() {
		return mCheckCode;
	}

	public String getReloadid() {
		return mReloadid;
	}

	@Override
	public void init(HttpResponse r) {
		super.init(r);

		if (isOK()) {			
			// Each key has its own try block, so a missing checkcode does not stop reloadid from
			// being read. A missing key leaves its field null.
			try {
				mCheckCode = jso.getString("checkcode");
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				mReloadid = jso.getString("reloadid");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
}
