package com.welmerex.mobileark.net.event.more;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class SetPushTimeEvent extends BaseRequest {
	public String starttime;
	public String endtime;
	public String workdays;

	public SetPushTimeEvent() {
		super(12323);
		this.starttime = "";
		this.endtime = "";
		this.workdays = "";
	}

	public String getHttpReqBody() {
		super.getHttpReqBody();

		StringBuffer bodyContent = new StringBuffer();

		try {

			json.put("version", "3.0");
			json.put("starttime", this.starttime);
			json.put("endtime", this.endtime);
			json.put("workdays", this.workdays);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		bodyContent.append(json.toString());
		return bodyContent.toString();
	}

	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList.add(new BasicHeader("cmd", "SETPUSHTIME"));
		return headList;
	}
}
