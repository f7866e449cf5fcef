package com.welmerex.mobiark.http.rsp;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Reply to a usage upload: {"resultcode": "0" when stored, "resultmessage": ...}; delivered as
 * handler message 1.
 */
public class UAAUploadRsp extends BaseResponse {

	public UAAUploadRsp() {
		msgno = 1;
	}

	@Override
	public void init(HttpResponse response) {
		try {
			JSONObject jso = new JSONObject(EntityUtils.toString(response.getEntity(), HTTP.UTF_8));
			resultcode = jso.optString("resultcode");
			resultmessage = jso.optString("resultmessage");
		} catch (Exception e) {
			Log.e("UAAUploadRsp", "unreadable reply", e);
		}
	}
}
