/*
 * Builds the CHECKAPPINFO request, which sends an app's id, version, type and scheme as JSON with
 * a cmd header.
 */
package com.welmerex.mobileark.net.event.app;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class CheckAppInfoReqEvent extends BaseRequest {
	
	/**
	 * appid_ and apptype start as null. org.json's put removes a key whose value is null, so an
	 * unset one is left out of the body. appVersion and scheme default to empty strings and are
	 * always sent.
	 */
	public String appid_;
	public String appVersion = "";
	public String apptype;
	public String scheme = "";
	
	public CheckAppInfoReqEvent()
	{
		super(12306);
	}

	@Override
	public String getHttpReqBody() {
		super.getHttpReqBody();
		StringBuffer buf = new StringBuffer();
		try {
			json.put("version", "3.0");
			json.put("appid", appid_);
			json.put("appversion", appVersion);
			json.put("apptype", apptype);
			json.put("scheme", scheme);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		buf.append(json.toString());
		return buf.toString();
	}

	@Override
	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList
				.add(new BasicHeader("cmd", "CHECKAPPINFO"));
		return headList;
	}

}
