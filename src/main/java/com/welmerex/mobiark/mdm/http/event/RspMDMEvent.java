package com.welmerex.mobiark.mdm.http.event;

import org.json.JSONObject;

/**
 * Base response type whose parsers return false until a subclass overrides the format it handles.
 */
public class RspMDMEvent {
	/**
	 * Event codes passed by subclasses to this constructor.
	 */
	public static final int RSP_DOWNCONFIG_EVENT = 0x00C9;
	public static final int RSP_STATUSREPORT_EVENT = 0x00CA;
	public static final int RSP_COMMANDRESULT_EVENT = 0x00CB;
	public static final int RSP_SAMSUNGKEY_EVENT = 0x00CC;

	public String resultcode = "";
	public String detail = "";
	/**
	 * Starts true and changes only through setisValid or a subclass parser.
	 */
	protected boolean isValid = true;

	/**
	 * Creat the event
	 * 
	 * @param eventNo
	 *            Specific event type
	 */
	public RspMDMEvent(int eventNo) {

	}

	public String getDetailMsg() {
		return detail;
	}

	public String getResultCode() {
		return resultcode;
	}

	public boolean isValidResult() {
		return isValid;
	}

	/**
	 * Parser download configuration file response messages
	 * 
	 * @param resultStr
	 *            Response messages of the string
	 * @return Parsed results
	 */
	public boolean parserResponse(String resultStr) {
		return false;
	}

	/**
	 * Analytical state report response and command execution result response
	 * message
	 * 
	 * @param jObject
	 *            Message
	 * @return Parsed results
	 */
	public boolean parserResponse(JSONObject jObject) {
		return false;
	}

	/**
	 * A null message is ignored and the previous detail is kept.
	 */
	public void setDetailMsg(String msg) {
		if (msg != null)
			detail = msg;
	}

	/**
	 * Unlike setDetailMsg, null is stored as given.
	 */
	public void setResultCode(String code) {
		resultcode = code;
	}

	public void setisValid(boolean IsValid) {
		isValid = IsValid;
	}

}
