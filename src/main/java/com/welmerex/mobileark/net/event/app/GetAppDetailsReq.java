/*
 * Builds the GETAPPDETAILS request for one app. Unlike most sibling requests, its fields are
 * private and are filled through setters before the body is read.
 */
package com.welmerex.mobileark.net.event.app;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class GetAppDetailsReq extends BaseRequest{
	
	private String appid_;
	private String apptype;
	@SuppressWarnings("unused")
	private String version;
	
	public GetAppDetailsReq()
	{
		super(12305);
	}
	
	@Override
	public String getHttpReqBody() {
		super.getHttpReqBody();
		StringBuffer buf = new StringBuffer();
		try {
			// The version key is always the literal "3.0". appid_ and apptype stay null until
			// their setters run, and org.json omits a key whose value is null.
			json.put("version", "3.0");
			json.put("appid", appid_);
			json.put("apptype", apptype);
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
				.add(new BasicHeader("cmd", "GETAPPDETAILS"));
		return headList;
	}

	public void setAppid_(String appid_) {
		this.appid_ = appid_;
	}

	public void setApptype(String apptype) {
		this.apptype = apptype;
	}

	public void setVersion(String version) {
		this.version = version;
	}	
}
