/*
 * Holds the handset and app status lists sent in a status report, and parses the JSON reply's
 * resultcode and resultmessage.
 */
package com.welmerex.mobiark.mdm.http.event;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Response report status event
 * 
 */
public class RspReportStatusEvt extends RspMDMEvent {
	private String content;
	/**
	 * Hides the base resultcode; getResultCode returns this field.
	 */
	private String resultcode = "";
	public ArrayList appStatus;
	public ArrayList handsetStatus;

	public RspReportStatusEvt(ArrayList handsetStatus, ArrayList appStatus) {
		super(RSP_STATUSREPORT_EVENT);
		this.handsetStatus = handsetStatus;
		this.appStatus = appStatus;
	}

	@Override
	public String getResultCode() {
		return resultcode;
	}

	@Override
	public boolean parserResponse(JSONObject jObject) {
		boolean bRet = false;
		try {
			content = jObject.toString();
			// A missing key throws, which is caught, so the method returns false.
			resultcode = jObject.getString("resultcode");
			detail = jObject.getString("resultmessage");
			bRet = true;
		} catch (Exception e) {
		}

		return bRet;
	}

	public String toString() {
		return (content == null) ? "" : content;
	}
}
