package com.welmerex.mobiark.mdm.http.event;

import com.welmerex.mobiark.mdm.model.AppStatus;
import com.welmerex.mobiark.mdm.model.HandsetStatus;
import com.welmerex.mobiark.mdm.os.Global;
import com.welmerex.mobileark.export.http.event.MDMEvent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * REPORTSTATUS: hardware (HandsetStatus) and watched-app (AppStatus) events; either list may be
 * null.
 */
public class ReqReportStatusEvt extends MDMEvent {
	public ArrayList handsetStatus;
	public ArrayList appStatus;

	public ReqReportStatusEvt(ArrayList handsetStatus, ArrayList appStatus) {
		super(2);
		this.handsetStatus = handsetStatus;
		this.appStatus = appStatus;
	}

	@Override
	public String getEventXML() {
		JSONObject o = new JSONObject();
		try {
			o.put("esn", Global.esn_);
			o.put("ecid", Global.ecid_);
			JSONArray hardware = new JSONArray();
			if (handsetStatus != null) {
				for (Object item : handsetStatus) {
					HandsetStatus h = (HandsetStatus) item;
					hardware.put(new JSONObject().put("hardware", h.hardware).put("status", h.status)
							.put("time", h.time));
				}
			}
			o.put("handsetstatus", hardware);
			JSONArray apps = new JSONArray();
			if (appStatus != null) {
				for (Object item : appStatus) {
					AppStatus a = (AppStatus) item;
					apps.put(new JSONObject().put("appid", a.appid).put("operator", a.operator).put("time", a.time));
				}
			}
			o.put("appstatus", apps);
		} catch (Exception e) {
			// only strings are put
		}
		return o.toString();
	}
}
