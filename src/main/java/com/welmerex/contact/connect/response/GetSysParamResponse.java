/*
 * Parses a system parameter query. The inherited code is read first, and only code 1 fills the
 * list of SysParam key/value pairs from params/param. Any other code, including none, fills the
 * message from message or error_message. An exception resets code to null and keeps its text as
 * the message.
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

import java.util.List;

public class GetSysParamResponse extends FhContactResponse {

	private static final long serialVersionUID = -3635446015686380070L;
	/**
	 * Stays null unless the success branch runs.
	 */
	private List sysParamList;
	private String message;

	public String getMessage() {
		return message;
	}

	public List getSysParamList() {
		return sysParamList;
	}

	public GetSysParamResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				code = (String) reader.getValue("code");
				if (!"1".equalsIgnoreCase(code)) {
					message = (String) reader.getValue("message");
					if (message == null) {
						message = (String) reader.getValue("error_message");
					}
				} else {
					sysParamList = reader.getList("params", "param",
							SysParam.class);
				}
			} catch (Exception e) {
				code = null;
				message = e.getMessage();
				Log.debugMessagePush("GetSysParamResponse.parseReader(): "
						+ e.getMessage());
			}
		}

		return this;
	}

	public static final class SysParam {
		public String key;// 关键词
		public String value;// 值

		/**
		 * Both fields stay null when their keys are absent; a non-String value throws
		 * ClassCastException to the caller.
		 */
		public SysParam parseReader(DataReader reader) {
			if (reader == null) {
				return this;
			}
			key = (String) reader.getValue("key");
			value = (String) reader.getValue("value");
			return this;
		}

	}
}
