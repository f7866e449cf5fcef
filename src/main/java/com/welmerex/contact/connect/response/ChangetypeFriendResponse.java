/*
 * Parses the server's reply to changing a friend's type, storing code and, when code is not "1", a
 * message from "message" or else "error_message".
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

public class ChangetypeFriendResponse extends FhContactResponse {

	private static final long serialVersionUID = 8419711593093774869L;
	private String message;

	public String getMessage() {
		return message;
	}

	@Override
	public ChangetypeFriendResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				code = (String) reader.getValue("code");
				if (!"1".equalsIgnoreCase(code)) {
					message = (String) reader.getValue("message");
					if (message == null) {
						message = (String) reader.getValue("error_message");
					}
				}
			} catch (Exception e) {
				// Errors are only logged and code keeps the value read before the failure, so a
				// failed message cast leaves a non-"1" code with message null.
				Log.debugMessagePush("ChangetypeFriendResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}
}
