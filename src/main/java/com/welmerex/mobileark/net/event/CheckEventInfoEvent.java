/*
 * Builds a JSON POST body asking about one remind event, marked by the cmd header CHECKEVENTINFO.
 * The constructor decides which app id and version to report. The installed copy found by
 * AppListManager wins, and the event's own values are used only when no installed app matches its
 * id and type.
 */
package com.welmerex.mobileark.net.event;

import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.obj.RemindEventInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class CheckEventInfoEvent extends BaseRequest {
	private String appversion;
	private String appid;
	private String eventid;

	public CheckEventInfoEvent(RemindEventInfo e) {
		super(12304);

		// Example: if the event names version 2.0 but 2.1 is installed, 2.1 is reported; with
		// nothing installed, 2.0 is.
		AppDataInfo appInfo = AppListManager.getInstance()
				.findInstalledAppById(e.appid, e.apptype);
		if (appInfo == null) {
			appInfo = new AppDataInfo();
			appInfo.appid_ = e.appid;
			appInfo.version_ = e.appversion;
		}
		this.appid = appInfo.appid_;
		this.eventid = e.eventid;
		this.appversion = appInfo.version_;
	}

	@Override
	public String getHttpReqBody() {
		// The superclass result is discarded; the body is the inherited json object after the four
		// keys below are set.
		super.getHttpReqBody();
		StringBuffer sb = new StringBuffer();
		try {
			json.put("version", "3.0");
			json.put("eventid", eventid);
			json.put("appid", appid);
			json.put("appversion", appversion);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sb.append(json.toString());
		return sb.toString();
	}

	@Override
	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList.add(new BasicHeader("cmd", "CHECKEVENTINFO"));
		return headList;
	}
}
