/*
 * Builds the CHECKEVENTS request, whose JSON body carries version 3.0 and the last timestamp
 * recorded by RemindStore, tagged by the cmd header CHECKEVENTS.
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.im.arkremind.db.RemindStore;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class CheckEventsEvent extends BaseRequest {

	public CheckEventsEvent() {
		super(12353);
	}

	@Override
	public String getHttpReqBody() {
		super.getHttpReqBody();
		StringBuffer sb = new StringBuffer();
		try {
			json.put("version", "3.0");
			// There is no "0" fallback here; org.json's put removes a key given null, so a null
			// timestamp leaves the key out.
			String ts = RemindStore.getInstance().getLastTimestamp();
			json.put("timestamp", ts);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sb.append(json.toString());
		return sb.toString();
	}
	
	@Override
	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList.add(new BasicHeader("cmd", "CHECKEVENTS"));
		return headList;
	}
}
