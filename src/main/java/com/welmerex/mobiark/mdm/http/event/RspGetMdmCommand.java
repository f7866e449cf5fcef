/*
 * Parses a JSON reply that carries a command for the device: the result code, message, command id
 * and type, plus an optional params array from which only the last paramvalue is kept.
 */
package com.welmerex.mobiark.mdm.http.event;

import org.json.JSONArray;
import org.json.JSONObject;

public class RspGetMdmCommand extends RspMDMEvent {
	private String content;
	private String resultcode = "";
	private String commandid = "";
	private String commandtype = "";
	private String paramvalue = "";

	public RspGetMdmCommand() {
		super(RSP_COMMANDRESULT_EVENT);
	}

	public String getCommandid() {
		return commandid;
	}

	public String getCommandtype() {
		return commandtype;
	}

	public String getParamvalue() {
		return paramvalue;
	}

	/**
	 * Returns this class's own resultcode field, which hides the base field, so setResultCode on
	 * the base does not change what this returns.
	 */
	@Override
	public String getResultCode() {
		return resultcode;
	}

	@Override
	public boolean parserResponse(JSONObject jObject) {
		boolean bRet = false;
		try {
			content = jObject.toString();
			// getString throws when a key is missing; the catch then returns false, keeping any
			// fields already set.
			resultcode = jObject.getString("resultcode");
			detail = jObject.getString("resultmessage");
			commandid = jObject.getString("commandid");
			commandtype = jObject.getString("commandtype");
			if (jObject.has("params")) {
				Object object = jObject.get("params");
				// params is rebuilt from its string form, which accepts a value stored either as
				// an array or as array text.
				JSONArray jArray = new JSONArray(object.toString());
				int len = jArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject item = jArray.getJSONObject(i);
					// Each item overwrites the last, so items a then b leave paramvalue equal to
					// b.
					paramvalue = item.getString("paramvalue");
				}
			}
			bRet = true;
		} catch (Exception e) {
		}

		return bRet;
	}

	public String toString() {
		return (content == null) ? "" : content;
	}
}
