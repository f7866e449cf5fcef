package com.welmerex.mobileark.common.http;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * A JSON reply to the SDK calls that other apps make through the app ({"resultcode": "0" for
 * success, "resultmessage": ...} plus the call's fields, read by subclasses from jso).
 */
public class BaseJsonResponseMsg extends BaseResponse {
	protected String strResult;
	protected JSONObject jso;

	@Override
	public void init(HttpResponse response) {
		try {
			strResult = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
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
}
