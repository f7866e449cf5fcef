/*
 * Parses the JSON reply to an unbinding request into a result code and message, and keeps the raw
 * JSON text for toString.
 */
package com.welmerex.mobileark.export.http.event;

import org.json.JSONObject;

public class RspArkUnbinding extends RspMDMEvent {

	
	private String resultcode = "";
	private String content;
	private String resultmessage;

	
	public RspArkUnbinding() {
		super(RSP_UNBINGDING_EVENT);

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
		// The raw text is stored before any key is read, so it survives a failed parse; a missing
		// resultcode or resultmessage throws and the method returns false.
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
