/*
 * Builds a form-encoded request whose body is the caller's param string, returned unchanged. It is
 * addressed to whatever bcsUrl holds.
 */
package com.welmerex.mobileark.net.event.app;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;

public class GetExmobiAppNumEvent extends BaseRequest {

	public String bcsUrl = "";
	public String param = "";
	public String mIndex = "";
	
	public GetExmobiAppNumEvent()
	{
		super(197123);
	}

	@Override
	public String getHttpReqBody() {
		return param;
	}
	
	@Override
	public ArrayList getHttpReqHead() {
		headList.add(new BasicHeader("Content-Type",
				"application/x-www-form-urlencoded"));
		return headList;
	}
	
	// sent to the given BCS address instead of the default server
	@Override
	public String getUrl() {
		return bcsUrl;
	}
}
