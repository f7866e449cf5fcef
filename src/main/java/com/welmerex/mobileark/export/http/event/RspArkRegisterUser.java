/*
 * Parses the JSON reply to a register-user request into a result code and message, and keeps the
 * raw JSON text for toString.
 */
package com.welmerex.mobileark.export.http.event;

import org.json.JSONObject;

public class RspArkRegisterUser extends RspMDMEvent {

	
	private String resultcode = "";
	private String content;
	private String resultmessage;

	
	public RspArkRegisterUser() {
		super(RSP_REGISTERUSER);

	}
	public String getResultCode() {
		return resultcode;
	}
	public String getResultMessage() {
		return resultmessage;
	}

	@Override
	public boolean parserResponse(JSONObject json) {
		boolean isSucc = false;
		// content is set first, so toString still returns the raw JSON when a missing key makes
		// getString throw and false is returned.
		try {
			content = json.toString();

			resultcode = json.getString("resultcode");
			detail = json.getString("resultmessage");
			resultmessage= json.getString("resultmessage");
			
			isSucc = true;

		} catch (Exception e) {
			isSucc = false;
		}

		return isSucc;
	}

	public String toString() {
		return (content == null) ? "" : content;
	}

}
