/*
 * Parses the server's reply to accepting or rejecting a friend request. parseReader reads the
 * inherited code; code "1" yields modifiedtime, and any other value yields an error message.
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

/**
 * 同意或拒绝添加好友
 * 
 */
public class AccorRejectFriendtypeResponse extends FhContactResponse{
	
	private static final long serialVersionUID = 8419711593093774869L;
	private String message;
	/**
	 * Set only for code "1" and only when the reply has the key, so it stays null on a success
	 * reply without it.
	 */
	public Long modifiedtime;//时间戳

	public String getMessage() {
		return message;
	}

	@Override
	public AccorRejectFriendtypeResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				code = (String) reader.getValue("code");
				// A missing code also takes this failure branch, since "1".equalsIgnoreCase(null)
				// is false.
				if (!"1".equalsIgnoreCase(code)) {
					message = (String) reader.getValue("message");
					if (message == null) {
						message = (String) reader.getValue("error_message");
					}
				} else {
					if (reader.containsKey("modifiedtime")) {
						modifiedtime = (Long) reader.getValue("modifiedtime");
					}
				}
			} catch (Exception e) {
				code = null;
				message = e.getMessage();
				// Any parse error, including a value of the wrong type, clears code, so the reply
				// counts as failed.
				Log.debugMessagePush("AccorRejectFriendtypeResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}
}
