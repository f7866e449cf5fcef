package com.welmerex.mobileark.net.event.more;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditPersonalAttrEvent extends BaseRequest {
	private String attrKey;
	private String attrValue;

	public EditPersonalAttrEvent() {
		super(16391);
	}

	public String getHttpReqBody() {
		super.getHttpReqBody();
		StringBuffer bodyContent = new StringBuffer();
		try {
			json.put("version", "4.0");
			JSONArray attrlist = new JSONArray();
			if (attrKey != null) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("paramkey", this.attrKey);
				jsonObject.put("paramvalue", this.attrValue);
				attrlist.put(jsonObject);
			}
			json.put("attributelist", attrlist);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bodyContent.append(json.toString());
		return bodyContent.toString();
	}

	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList.add(new BasicHeader("cmd", "EDITPERSONALATTR"));
		return headList;
	}

	public void setAttrKey(String attrKey) {
		this.attrKey = attrKey;
	}

	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}
}
