package com.welmerex.mobileark.net.event.mcm;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class VisibleUserSearchEvent extends BaseRequest {
	public String keyword;

	public VisibleUserSearchEvent() {
		super(16387);
	}

	public String getHttpReqBody() {
		super.getHttpReqBody();

		StringBuffer bodyContent = new StringBuffer();

		try {
			json.put("version", "3.0");
			json.put("username", this.keyword);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		bodyContent.append(json.toString());
		return bodyContent.toString();
	}

	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList.add(new BasicHeader("cmd", "VISIBLEUSERSEARCH"));
		return headList;
	}
}
