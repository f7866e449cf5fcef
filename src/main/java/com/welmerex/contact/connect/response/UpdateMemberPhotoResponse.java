/*
 * Parses the reply to a member-photo update from a DataReader. It keeps the inherited status code
 * and, when that code is not "1", an error message.
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

public class UpdateMemberPhotoResponse extends FhContactResponse {
    private static final long serialVersionUID = -4472846774129443497L;
    private String message;

    public String getMessage() {
	return message;
    }

    public UpdateMemberPhotoResponse parseReader(DataReader reader) {
	if (reader != null) {
	    try {
		code = (String) reader.getValue("code");
		// A null code also enters this branch, because equalsIgnoreCase(null) is false. The
		// "message" key is preferred and "error_message" is the fallback.
		if (!"1".equalsIgnoreCase(code)) {
		    message = (String) reader.getValue("message");
		    if (message == null) {
			message = (String) reader.getValue("error_message");
		    }
		}
	    } catch (Exception e) {
		Log.debugMessagePush("UpdateMemberPhotoResponse.parseReader(): " + e.getMessage());
	    }
	}
	return this;
    }
}
