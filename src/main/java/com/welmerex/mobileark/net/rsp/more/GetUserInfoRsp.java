/*
 * Builds a UserInfo from a successful reply that contains username, reading each field in its own
 * try so that a missing field is logged and leaves only that setter uncalled.
 */
package com.welmerex.mobileark.net.rsp.more;

import com.welmerex.util.LogUtil;
import com.welmerex.mobileark.net.obj.UserInfo;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;
import org.json.JSONException;

public class GetUserInfoRsp extends BaseJsonResponseMsg {

	public GetUserInfoRsp() {
		super();
		setMsgno(262160);
	}

	public boolean isOK() {
		return "0".equals(resultcode);
	}

	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	@Override
	public void init(HttpResponse response) {
		super.init(response);
		LogUtil.d("GetUserInfoRsp", strResult);
		// Without a username key userInfo stays null, so callers must check for null even when
		// isOK is true.
		if (isOK() && jso.has("username")) {
			userInfo = new UserInfo();

			try {
				// The separate try blocks matter: with one shared block, a missing email would
				// also skip sex, telephone and every later field.
				userInfo.setUsername(jso.getString("username"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				userInfo.setFaviconurl(jso.getString("faviconurl"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				userInfo.setEmail(jso.getString("email"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				userInfo.setSex(jso.getString("sex"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				userInfo.setTelephone(jso.getString("telephone"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				userInfo.setWorkphone(jso.getString("workphone"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				userInfo.setPosition(jso.getString("position"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				userInfo.setDepartment(jso.getString("department"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
