/*
 * Parses the server's reply on whether a group's member list has changed. On code "1" it reads
 * "changed" as a String; on other codes it reads message, falling back to "error_message".
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

/**
 * 查询群成员内容是否发生变化
 * 
 */
public class CheckMemberResponse extends FhContactResponse {

	private static final long serialVersionUID = -5600049836910537364L;
	/**
	 * Holds the raw String the server sends; it is null when the reply failed or when the value
	 * was not a String and the cast threw.
	 */
	private String changed;
	private String message;

	public String getChanged() {
		return changed;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public CheckMemberResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				code = (String) reader.getValue("code");
				if (!"1".equalsIgnoreCase(code)) {
					message = (String) reader.getValue("message");
					if (message == null) {
						message = (String) reader.getValue("error_message");
					}
				} else {
					changed = (String) reader.getValue("changed");
				}
			} catch (Exception e) {
				Log.debugMessagePush("CheckMemberResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}
}
