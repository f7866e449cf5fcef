/*
 * Builds the APPEVALUATION request: one app's id, name, version, type, star count and message text
 * go out as a JSON body, with a cmd header. Callers fill the public string fields, then
 * getHttpReqBody and getHttpReqHead produce the body and headers.
 */
package com.welmerex.mobileark.net.event.app;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class AppEvaluationEvent extends BaseRequest {
	
	public String appid = "";
	public String appname  = "";
	public String appversion  = "";
	public String appType  = "";
	public String starnumber  = "";
	public String message  = "";
	
	public AppEvaluationEvent()
	{
		super(197121);
	}

	@Override
	public String getHttpReqBody() {
		// The base body method runs first and its return value is ignored. If a put throws, the
		// exception is only printed, and the body is still serialized from the keys added before
		// it.
		super.getHttpReqBody();
		StringBuffer buf = new StringBuffer();
		try {
			json.put("version", "3.0");
			json.put("appid", appid);
			json.put("appname", appname);
			json.put("appversion", appversion);
			json.put("apptype", appType);
			json.put("starnumber", starnumber);
			json.put("message", message);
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
				.add(new BasicHeader("cmd", "APPEVALUATION"));
		return headList;
	}
}
