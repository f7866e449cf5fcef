/*
 * Parses the reply to a group update. On code "1" it keeps the new version and group ID; otherwise
 * it keeps an error message read from "message" or, failing that, "error_message".
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

public class UpdateMyGroupResponse extends FhContactResponse {
    private static final long serialVersionUID = -148635879942470417L;
    private String groupID;
    private String message;
    private Long version;

    public String getGroupID() {
	return groupID;
    }

    public String getMessage() {
	return message;
    }

    public Long getVersion() {
	return version;
    }

    public UpdateMyGroupResponse parseReader(DataReader reader) {
	if (reader != null) {
	    try {
		code = (String) reader.getValue("code");
		if (!"1".equalsIgnoreCase(code)) {
		    message = (String) reader.getValue("message");
		    if (message == null) {
			message = (String) reader.getValue("error_message");
		    }
		} else {
		    // The cast expects the reader to yield a Long. Any other value type throws
		    // ClassCastException, which the catch below logs, leaving both version and groupID
		    // unset because group_id is read afterwards.
		    version = (Long) reader.getValue("version");
		    groupID = (String) reader.getValue("group_id");
		}
	    } catch (Exception e) {
		Log.debugMessagePush("UpdateMyGroupResponse.parseReader(): " + e.getMessage());
	    }
	}
	return this;
    }
}
