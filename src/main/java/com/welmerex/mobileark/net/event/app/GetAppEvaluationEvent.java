/*
 * Builds the GETAPPEVALUATION request, which asks for one app's evaluations one page at a time,
 * with a cmd header.
 */
package com.welmerex.mobileark.net.event.app;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class GetAppEvaluationEvent extends BaseRequest {
	
	public String appid = "";
	public String appversion  = "";
	public String appType  = "";
	/**
	 * pageIndex and pageSize go out as JSON numbers under the keys appindex and size. With the
	 * defaults the body carries appindex 1 and size 10.
	 */
	public int pageIndex = 1;
	public int pageSize  = 10;
	
	public GetAppEvaluationEvent()
	{
		super(197121);
	}

	@Override
	public String getHttpReqBody() {
		super.getHttpReqBody();
		StringBuffer buf = new StringBuffer();
		try {
			json.put("version", "3.0");
			json.put("appid", appid);
			json.put("apptype", appType);
			json.put("appversion", appversion);
			json.put("appindex", pageIndex);
			json.put("size", pageSize);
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
				.add(new BasicHeader("cmd", "GETAPPEVALUATION"));
		return headList;
	}
}
