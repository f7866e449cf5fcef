/*
 * Parses the server's reply to deleting frequent contacts. On code "1" it reads total from either
 * a number or numeric text; on other codes it reads solution and message, and any parse failure
 * clears code and keeps the exception text as message.
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

/**
 * 删除常用联系人
 * 
 */
public class DeleteIMFrequentcontactsResponse extends FhContactResponse {

	private static final long serialVersionUID = 8944888654436656469L;

	private String message;

	private String solution;

	private Long total;

	public String getMessage() {
		return message;
	}

	public String getSolution() {
		return solution;
	}

	public Long getTotal() {
		return total;
	}

	@Override
	public DeleteIMFrequentcontactsResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				code = (String) reader.getValue("code");
				if (!"1".equalsIgnoreCase(code)) {
					solution = (String) reader.getValue("solution");
					message = (String) reader.getValue("message");
					if (message == null) {
						message = (String) reader.getValue("error_message");
					}
				} else {
					Object value = reader.getValue("total");
					// Any Number is narrowed with longValue, so a Double 3.7 becomes 3. Other
					// values go through toString and trim, so " 12 " gives 12, while "abc" throws
					// NumberFormatException into the catch.
					if (value instanceof Number) {
						total = ((Number) value).longValue();
					} else if (value != null) {
						total = Long.valueOf(value.toString().trim());
					}
				}
			} catch (Exception e) {
				code = null;
				message = e.getMessage();
				Log.debugMessagePush("DeleteIMFrequentcontactsResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}
}
