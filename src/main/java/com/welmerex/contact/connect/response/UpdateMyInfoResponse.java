/*
 * Parses the reply to a profile update, keeping the status code and, when it is not "1", an error
 * message.
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;

public class UpdateMyInfoResponse extends FhContactResponse {
    private static final long serialVersionUID = -5853804737250456201L;
    private String message;

    public String getMessage() {
	return message;
    }

    public UpdateMyInfoResponse parseReader(DataReader reader) {
	if (reader != null) {
	    // With no try/catch here, a cast failure on a non-String value propagates to the caller
	    // instead of being logged.
	    code = (String) reader.getValue("code");
	    if (!"1".equalsIgnoreCase(code)) {
		message = (String) reader.getValue("message");
		if (message == null) {
		    message = (String) reader.getValue("error_message");
		}
	    }
	}
	return this;
    }
}
