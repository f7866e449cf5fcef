package com.welmerex.mobiark.http.rsp;

import org.apache.http.HttpResponse;

/**
 * A reply of the usage-analytics server. msgno is the handler message it is delivered as;
 * resultcode "0" is success.
 */
public abstract class BaseResponse {
	protected int msgno;
	protected String resultcode = "";
	protected String resultmessage = "";

	public abstract void init(HttpResponse response);

	public int getMsgno() {
		return msgno;
	}

	public String getResultcode() {
		return resultcode;
	}

	public String getResultmessage() {
		return resultmessage;
	}

	public boolean isOK() {
		return "0".equals(resultcode);
	}
}
