package com.welmerex.mobileark.net.event.more;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class LogoutReqEvent extends BaseRequest {
	public String appid_;
	public int command_;

	public LogoutReqEvent() {
		super(12327);
	}

	public String getHttpReqBody() {
		StringBuffer requestBody = new StringBuffer();
		JSONObject object = new JSONObject();

		try {
			object.put("version", "3.0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestBody.append(object.toString());
		return requestBody.toString();
	}

	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList.add(new BasicHeader("cmd", "LOGOUT"));
		return headList;
	}
}
