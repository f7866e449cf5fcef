package com.welmerex.contact.connect.response;

import com.welmerex.contact.connect.FhContactResponse;
import com.welmerex.contact.connect.parser.DataReader;
import com.welmerex.contact.model.EnterDetailInfo;
import com.welmerex.pushsdk.utils.Log;

import java.util.List;

/**
 * Reply of mapps.contact.member.getchange: the members added, changed and removed since the
 * versions sent, the new versions, and has_more "1" while further pages wait.
 */
public class GetChangedMemberResponse extends FhContactResponse {

	private static final long serialVersionUID = 2236197459925081364L;

	private String message;
	private String solution;
	private List newList;
	private List updateList;
	private List deleteList;
	private Long newVersion = Long.valueOf(0);
	private Long updateVersion = Long.valueOf(0);
	private Long deleteVersion = Long.valueOf(0);
	private String hasMore = "0";

	public String getMessage() {
		return message;
	}

	public String getSolution() {
		return solution;
	}

	public List getNewList() {
		return newList;
	}

	public List getUpdateList() {
		return updateList;
	}

	public List getDeleteList() {
		return deleteList;
	}

	public Long getNewVersion() {
		return newVersion;
	}

	public Long getUpdateVersion() {
		return updateVersion;
	}

	public Long getDeleteVersion() {
		return deleteVersion;
	}

	public String getHasMore() {
		return hasMore;
	}

	@Override
	public GetChangedMemberResponse parseReader(DataReader reader) {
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
					if (reader.getValue("new_version") != null) {
						newVersion = (Long) reader.getValue("new_version");
					}
					if (reader.getValue("update_version") != null) {
						updateVersion = (Long) reader.getValue("update_version");
					}
					if (reader.getValue("delete_version") != null) {
						deleteVersion = (Long) reader.getValue("delete_version");
					}
					if (reader.getValue("has_more") != null) {
						hasMore = (String) reader.getValue("has_more");
					}
					newList = reader.getList("new_list", "member", EnterDetailInfo.class);
					updateList = reader.getList("update_list", "member", EnterDetailInfo.class);
					deleteList = reader.getList("delete_list", "member", EnterDetailInfo.class);
				}
			} catch (Exception e) {
				code = null;
				Log.debugMessagePush("GetChangedMemberResponse.parseReader(): " + e.getMessage());
			}
		}
		return this;
	}
}
