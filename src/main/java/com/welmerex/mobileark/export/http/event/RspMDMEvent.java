/*
 * Base for parsed server responses: subclasses override parserResponse(JSONObject) to fill
 * resultcode and detail, and callers read them through the getters. Both base parsers do nothing
 * and report failure by returning false.
 */
package com.welmerex.mobileark.export.http.event;

import org.json.JSONObject;

public class RspMDMEvent {
	
	public static final int RSP_ARKLOGIN_EVENT = 200;
	public static final int RSP_ARKLOGOUt_EVENT = 201;
	public static final int RSP_GETDEVICE_EVENT = 202;
	public static final int RSP_UNBINGDING_EVENT = 203;
	public static final int RSP_REGISTERUSER = 204;
	public static final int RSP_DATAAUTH = 205;
	public static final int RSP_LOCATIONREPROT = 206;
	

	/**
	 * Starts true and changes only through setisValid; no parser here touches it.
	 */
	protected boolean isValid = true;

	public String resultcode = "";
	public String detail = "";
	

	public String getResultCode() {
		return resultcode;
	}


	public boolean isValidResult() {
		return isValid;
	}
	public void setResultCode(String resultCode) {
		this.resultcode = resultCode;
	}

	public String getDetailMsg() {
		return detail;
	}

	/**
	 * A null message is ignored, so detail keeps its earlier value.
	 */
	public void setDetailMsg(String msg) {
		if (msg != null) {
			this.detail = msg;
		}
	}

	public void setisValid(boolean iv) {
		this.isValid = iv;
	}

	// parse the json String to java object
	
	public boolean parserResponse(String src) {
		return false;
	}
	
	public boolean parserResponse(JSONObject json) {
		return false;
	}


	public RspMDMEvent(int id){
	
	}
}
