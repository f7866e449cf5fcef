/*
 * Builds the GETAPPCATEGORYLIST request. Its JSON body adds only the fixed version "3.0" to the
 * inherited json, and a cmd header names the command.
 */
package com.welmerex.mobileark.net.event.app;

import com.welmerex.mobileark.net.event.BaseRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class GetAppCategoryListEvent extends BaseRequest{
	
	public GetAppCategoryListEvent()
	{
		super(12309);
	}

	@Override
	public String getHttpReqBody() {
		super.getHttpReqBody();
		StringBuffer buf = new StringBuffer();
		try {
			json.put("version", "3.0");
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
				.add(new BasicHeader("cmd", "GETAPPCATEGORYLIST"));
		return headList;
	}

}
