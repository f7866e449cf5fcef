package com.welmerex.mobileark.net.event.more;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class GetDeviceInfoEvent extends BaseRequest {
	public GetDeviceInfoEvent() {
		super(12324);
	}
	private String isupdatenow="0";

	public String getHttpReqBody() {
		super.getHttpReqBody();
		StringBuffer bodyContent = new StringBuffer();
		try {
			json.put("version", "3.0");
			json.put("isupdatenow", isupdatenow);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		bodyContent.append(json.toString());
		return bodyContent.toString();
	}

	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList.add(new BasicHeader("cmd", "GETDEVICEINFO"));
		return headList;
	}

	public void setIsupdatenow(String isupdatenow) {
		this.isupdatenow = isupdatenow;
	}
}
