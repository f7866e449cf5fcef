/*
 * Parses the JSON reply to a key request, keeping resultcode, resultmessage and the keyword value
 * that getSamsungKey returns.
 */
package com.welmerex.mobiark.mdm.http.event;

import org.json.JSONObject;

/**
 * Get samsung SDK key response event
 * 
 */
public class RspSamsungKeyEvt extends RspMDMEvent {
	private String content;

	private String samsungKey;

	public RspSamsungKeyEvt() {
		super(RSP_SAMSUNGKEY_EVENT);
	}

	/**
	 * This class has no resultcode field of its own, so this returns the base field set by the
	 * parser.
	 */
	public String getResultCode() {
		return resultcode;
	}

	public String getSamsungKey() {
		return samsungKey;
	}

	@Override
	public boolean parserResponse(JSONObject jObject) {
		boolean bRet = false;
		try {
			content = jObject.toString();
			resultcode = jObject.getString("resultcode");
			detail = jObject.getString("resultmessage");
			// If keyword is missing, the method returns false even though the code and detail are
			// already set.
			samsungKey = jObject.getString("keyword");

			bRet = true;
		} catch (Exception e) {
		}

		return bRet;
	}

	public String toString() {
		return (content == null) ? "" : content;
	}
}
