/*
 * Parses the server's reply to deleting one of the user's own groups. Code "1" yields a version;
 * any other code yields a message from "message" or else "error_message".
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

/**
 * 删除我的组
 * 
 */
public class DeleteMyGroupResponse extends FhContactResponse {

	private static final long serialVersionUID = 4849470636446974062L;

	private String message;

	private Long version;

	public String getMessage() {
		return message;
	}

	public Long getVersion() {
		return version;
	}

	@Override
	public DeleteMyGroupResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				code = (String) reader.getValue("code");
				if (!"1".equalsIgnoreCase(code)) {
					message = (String) reader.getValue("message");
					if (message == null) {
						message = (String) reader.getValue("error_message");
					}
				} else {
					// Requires a Long value; any other type throws, and the catch logs it while
					// code stays "1" and version stays null.
					version = (Long) reader.getValue("version");
				}
			} catch (Exception e) {
				Log.debugMessagePush("DeleteMyGroupResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}
}
