package com.welmerex.mobileark.net.event.more;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class HandsetUnbindingEvent extends BaseRequest {
	public int command_;
	public String version;

	public HandsetUnbindingEvent() {
		super(12326);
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
		headList.add(new BasicHeader("cmd", "UNBINDING"));
		return headList;
	}
}
