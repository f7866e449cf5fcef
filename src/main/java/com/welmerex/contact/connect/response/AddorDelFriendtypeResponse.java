/*
 * Parses the server's reply to adding or deleting a friend. On code "1" it asks the reader to
 * build a GetMyFriendResponse.FriendInfo from the "friend" entry, if present; on other codes it
 * collects message, falling back to "error_message".
 */
package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.pushsdk.utils.Log;

/**
 * 添加好友/删除好友
 * 
 */
public class AddorDelFriendtypeResponse extends FhContactResponse{
	
	private static final long serialVersionUID = 8419711593093774869L;
	private String message;
	public GetMyFriendResponse.FriendInfo friendinfo;

	public String getMessage() {
		return message;
	}

	@Override
	public AddorDelFriendtypeResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				code = (String) reader.getValue("code");
				if (!"1".equalsIgnoreCase(code)) {
					message = (String) reader.getValue("message");
					if (message == null) {
						message = (String) reader.getValue("error_message");
					}
				} else {
					if (reader.containsKey("friend")) {
						friendinfo = (GetMyFriendResponse.FriendInfo) reader.getObject("friend", GetMyFriendResponse.FriendInfo.class);
					}
				}
			} catch (Exception e) {
				// Clearing code makes any parse failure read as a non-"1" reply, with the
				// exception text as message.
				code = null;
				message = e.getMessage();
				Log.debugMessagePush("AddorDelFriendtypeResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}
}
