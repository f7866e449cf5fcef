package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.contact.connect.response.GetGroupResponse.GroupData;
import com.welmerex.pushsdk.utils.Log;

import java.util.List;

/**
 * Reply of mapps.contact.group.getchange: the groups added, changed and removed since the versions
 * sent, the new versions, and has_more "1" while further pages wait.
 */
public class GetChangedGroupResponse extends FhContactResponse {

	private static final long serialVersionUID = -6411530873326581917L;

	private String message;
	public List new_list;
	public List update_list;
	public List delete_list;
	public String new_version;
	public String update_version;
	public String delete_version;
	public String hasMore;

	public String getMessage() {
		return message;
	}

	@Override
	public GetChangedGroupResponse parseReader(DataReader reader) {
		if (reader != null) {
			try {
				code = (String) reader.getValue("code");
				if (!"1".equalsIgnoreCase(code)) {
					message = (String) reader.getValue("message");
					if (message == null) {
						message = (String) reader.getValue("error_message");
					}
				} else {
					new_version = String.valueOf(reader.getValue("new_version"));
					update_version = String.valueOf(reader.getValue("update_version"));
					delete_version = String.valueOf(reader.getValue("delete_version"));
					Object more = reader.getValue("has_more");
					hasMore = more == null ? null : String.valueOf(more);
					new_list = reader.getList("new_list", "group", GroupData.class);
					update_list = reader.getList("update_list", "group", GroupData.class);
					delete_list = reader.getList("delete_list", "group", GroupData.class);
				}
			} catch (Exception e) {
				Log.debugMessagePush("GetChangedGroupResponse.parseReader(): " + e.getMessage());
				code = null;
				message = e.getMessage();
			}
		}
		return this;
	}
}
