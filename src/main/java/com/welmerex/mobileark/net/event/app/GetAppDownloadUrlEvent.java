/*
 * Builds the GETAPPDOWNLOADURL request for an app id and version, sent as JSON with a cmd header.
 */
package com.welmerex.mobileark.net.event.app;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class GetAppDownloadUrlEvent extends BaseRequest {

	public String appid_ = "";
	public String appVersion = "";
	/**
	 * Written as the apptype key. It starts null, so if it is never set, org.json's put leaves
	 * apptype out of the body entirely.
	 */
	public String type;

	public GetAppDownloadUrlEvent() {
		super(197122);
	}

	@Override
	public String getHttpReqBody() {
		super.getHttpReqBody();
		StringBuffer buf = new StringBuffer();
		try {
			json.put("version", "3.0");
			json.put("appid", appid_);
			json.put("appversion", appVersion);
			json.put("apptype", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		buf.append(json.toString());
		return buf.toString();
	}

	@Override
	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList.add(new BasicHeader("cmd",
				"GETAPPDOWNLOADURL"));
		return headList;
	}
}
