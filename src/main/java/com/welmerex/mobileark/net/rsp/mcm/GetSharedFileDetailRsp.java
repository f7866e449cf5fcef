package com.welmerex.mobileark.net.rsp.mcm;

import com.welmerex.mobileark.net.obj.ShareUser;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply to GETSHAREDFILEDETAIL (1063): the colleagues a document or folder is shared with, in the
 * array "details" (entries as in VISIBLEUSERSEARCH: useruuid, username, loginid).
 */
public class GetSharedFileDetailRsp extends BaseJsonResponseMsg {
	private ArrayList details = new ArrayList();

	public GetSharedFileDetailRsp() {
		setMsgno(CMD_GetSharedFileDetail);
	}

	public ArrayList getDetails() {
		return details;
	}

	@Override
	public void init(HttpResponse response) {
		super.init(response);
		if (isOK()) {
			JSONArray array = jso.optJSONArray("details");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				ShareUser user = ShareUser.pareseShareDetail(item);
				if (user != null) {
					details.add(user);
				}
			}
		}
	}
}
