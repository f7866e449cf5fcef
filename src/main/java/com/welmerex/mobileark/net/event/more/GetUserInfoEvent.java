package com.welmerex.mobileark.net.event.more;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class GetUserInfoEvent extends BaseRequest {
	public GetUserInfoEvent() {
		super(197124);
	}

	public String getHttpReqBody() {
		super.getHttpReqBody();

		StringBuffer bodyContent = new StringBuffer();

		try {
			json.put("version", "3.0");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		bodyContent.append(json.toString());
		return bodyContent.toString();
	}

	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList.add(new BasicHeader("cmd", "GETUSERINFO"));
		return headList;
	}
}
