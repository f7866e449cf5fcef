/*
 * Parses the server's reply to adding one of the user's own groups. On code "1" it reads version
 * and the new group id from key "group_id"; on any other code it reads message, falling back to
 * "error_message".
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

/**
 * 添加我的组
 * 
 */
public class AddMyGroupResponse extends FhContactResponse {

	private static final long serialVersionUID = -4472846774129443497L;

	private String message;

	private Long version;

	private String groupID;

	public String getGroupID() {
		return groupID;
	}

	public String getMessage() {
		return message;
	}

	public Long getVersion() {
		return version;
	}

	@Override
	public AddMyGroupResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				code = (String) reader.getValue("code");
				if (!"1".equalsIgnoreCase(code)) {
					message = (String) reader.getValue("message");
					if (message == null) {
						message = (String) reader.getValue("error_message");
					}
				} else {
					// The cast requires a Long; any other numeric type throws, leaving code as "1"
					// with version and groupID null.
					version = (Long) reader.getValue("version");
					groupID = (String) reader.getValue("group_id");
				}
			} catch (Exception e) {
				Log.debugMessagePush("AddMyGroupResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}
}
