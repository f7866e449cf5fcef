/*
 * Builds the GETEVENTLIST request; its JSON body carries version 3.0 and a timestamp read from
 * RemindStore when the body is built.
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.im.arkremind.db.RemindStore;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class GetEventListEvent extends BaseRequest {
	public String timestamp = "0";

	public GetEventListEvent() {
		super(12297);
	}	
	
	@Override
	public String getHttpReqBody() {
		super.getHttpReqBody();
		StringBuffer sb = new StringBuffer();
		try {
			json.put("version", "3.0");
			String ts = RemindStore.getInstance().getLastTimestamp();
			// A null or empty stored timestamp is sent as "0", so a store with no record still
			// yields a timestamp key.
			if (!StringUtils.isEmpty(ts)) {
				json.put("timestamp", ts);
			} else {
				json.put("timestamp", "0");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sb.append(json.toString());
		return sb.toString();
	}

	@Override
	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList.add(new BasicHeader("cmd", "GETEVENTLIST"));
		return headList;
	}
}
