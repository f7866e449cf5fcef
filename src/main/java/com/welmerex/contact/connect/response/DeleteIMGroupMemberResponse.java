/*
 * Parses the server's reply to removing discussion group members, keeping code and, for any code
 * other than "1", a solution and a message from "message" or else "error_message".
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

/**
 * 删除讨论组成员接口
 * 
 */
public class DeleteIMGroupMemberResponse extends FhContactResponse {

	private static final long serialVersionUID = 8944888654436656578L;

	private String message;

	private String solution;

	public String getMessage() {
		return message;
	}

	public String getSolution() {
		return solution;
	}

	@Override
	public DeleteIMGroupMemberResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				code = (String) reader.getValue("code");
				// A null code also enters this branch.
				if (!"1".equalsIgnoreCase(code)) {
					solution = (String) reader.getValue("solution");
					message = (String) reader.getValue("message");
					if (message == null) {
						message = (String) reader.getValue("error_message");
					}
				}
			} catch (Exception e) {
				// The log prefix is the runtime class name, so a subclass logs under its own name.
				Log.debugMessagePush(getClass().getName() + ".parseReader(): " + e.getMessage());
			}
		}
		return this;
	}
}
