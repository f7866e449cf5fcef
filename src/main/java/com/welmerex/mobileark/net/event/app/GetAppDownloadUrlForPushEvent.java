/*
 * Builds the GETAPPDOWNLOADURLFORPUSH request. Its body has the same shape as the download-URL
 * request, but it sends an esn value where that one sends an app version.
 */
package com.welmerex.mobileark.net.event.app;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class GetAppDownloadUrlForPushEvent extends BaseRequest {

	public String appid_ = "";
	public String esn = "";
	/**
	 * Written as the apptype key. It starts null, and org.json drops a null-valued key, so an
	 * unset type sends no apptype at all.
	 */
	public String type;

	public GetAppDownloadUrlForPushEvent() {
		super(12310);
	}

	@Override
	public String getHttpReqBody() {
		super.getHttpReqBody();
		StringBuffer buf = new StringBuffer();
		try {
			json.put("version", "3.0");
			json.put("appid", appid_);
			json.put("esn", esn);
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
				"GETAPPDOWNLOADURLFORPUSH"));
		return headList;
	}
}
