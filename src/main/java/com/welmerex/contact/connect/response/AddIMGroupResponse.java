/*
 * Parses the server's reply to creating a discussion group. parseReader reads the inherited code;
 * code "1" fills group_id and im_groupid from the keys of the same name, and any other code fills
 * solution and message, so one call fills either the ids or the error fields.
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

/**
 * 添加讨论组接口
 * 
 */
public class AddIMGroupResponse extends FhContactResponse {

	private static final long serialVersionUID = 8944888654436656478L;

	private String message;

	private String solution;

	private String group_id;

	private String im_groupid;

	public String getGroup_id() {
		return group_id;
	}

	public String getIm_groupid() {
		return im_groupid;
	}

	public String getMessage() {
		return message;
	}

	public String getSolution() {
		return solution;
	}

	@Override
	public AddIMGroupResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				code = (String) reader.getValue("code");
				// The case-insensitive compare with "1" treats a null code as failure.
				if (!"1".equalsIgnoreCase(code)) {
					solution = (String) reader.getValue("solution");
					message = (String) reader.getValue("message");
					if (message == null) {
						message = (String) reader.getValue("error_message");
					}
				} else {
					group_id = (String) reader.getValue("group_id");
					// A non-String value throws ClassCastException, which is logged while code
					// stays "1" and group_id may already be set.
					im_groupid = (String) reader.getValue("im_groupid");
				}
			} catch (Exception e) {
				Log.debugMessagePush("AddIMGroupResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}
}
