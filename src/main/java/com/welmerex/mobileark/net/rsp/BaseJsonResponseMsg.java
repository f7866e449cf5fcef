package com.welmerex.mobileark.net.rsp;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * A JSON reply of the app's server: {"resultcode": "0" for success, "resultmessage": ...} plus
 * the call's own fields, which subclasses read from jso after calling super.init. Used as it is
 * for calls whose reply carries nothing else.
 */
public class BaseJsonResponseMsg extends ResponseMsg {
	/** The result code of a reply to a request whose session has timed out on the server. */
	public static final String SESSION_TIMEOUT = "900";

	protected String strResult;
	protected JSONObject jso;

	public BaseJsonResponseMsg() {
		setMsgno(COMMON_MSGNO);
	}

	@Override
	public void init(HttpResponse httpResponse) {
		try {
			strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			jso = new JSONObject(strResult);
			resultcode = jso.optString("resultcode");
			resultmessage = jso.optString("resultmessage");
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "unreadable reply", e);
			jso = new JSONObject();
			setInteralErrorNo(1003);
		}
	}

	@Override
	public boolean isOK() {
		return "0".equals(resultcode);
	}

	public boolean isSessionTimeOut() {
		return SESSION_TIMEOUT.equals(resultcode);
	}

	public JSONObject getJso() {
		return jso;
	}

	public String getStrResult() {
		return strResult;
	}
}
