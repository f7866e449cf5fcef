package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.contact.connect.response.FriendtypeHandleResponse.TypeInfo;
import com.welmerex.pushsdk.utils.Log;

import java.util.List;

/**
 * Reply of mapps.contact.friendtype.get: the user's friend groups (typeinfo_list) and
 * the newest change time among them.
 */
public class GetFriendtypeResponse extends FhContactResponse {

	private static final long serialVersionUID = 5482914307718102379L;

	private String message;
	public List typeinfo_list;
	public long timestamp;

	public String getMessage() {
		return message;
	}

	@Override
	public GetFriendtypeResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				code = (String) reader.getValue("code");
				if (!"1".equalsIgnoreCase(code)) {
					message = (String) reader.getValue("message");
					if (message == null) {
						message = (String) reader.getValue("error_message");
					}
				} else {
					typeinfo_list = reader.getList("typeinfo_list", "type", TypeInfo.class);
					Object time = reader.getValue("timestamp");
					if (time != null) {
						timestamp = Long.parseLong(time.toString());
					}
				}
			} catch (Exception e) {
				code = null;
				message = e.getMessage();
				Log.debugMessagePush("GetFriendtypeResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}
}
