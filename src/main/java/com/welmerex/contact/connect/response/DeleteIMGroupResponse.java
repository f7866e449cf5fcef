/*
 * Parses the server's reply to deleting a discussion group. Success carries no data here, while
 * any code other than "1" fills solution and message, with message falling back to
 * "error_message".
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

/**
 * 删除讨论组接口
 * 
 */
public class DeleteIMGroupResponse extends FhContactResponse {

	private static final long serialVersionUID = 8944888654436656478L;

	private String message;

	private String solution;

	public String getMessage() {
		return message;
	}

	public String getSolution() {
		return solution;
	}

	@Override
	public DeleteIMGroupResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				code = (String) reader.getValue("code");
				if (!"1".equalsIgnoreCase(code)) {
					solution = (String) reader.getValue("solution");
					message = (String) reader.getValue("message");
					if (message == null) {
						message = (String) reader.getValue("error_message");
					}
				}
			} catch (Exception e) {
				// code stays as read, so a cast failure on solution still leaves a non-"1" code
				// with message null.
				Log.debugMessagePush("DeleteIMGroupResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}
}
