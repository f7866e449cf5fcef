/*
 * Builds a password-reset request whose body sends version "4.0", the new password and the reload
 * id, each set through its setter beforehand. The headers add the RELOADPASSWD command.
 */
package com.welmerex.mobileark.net.event;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class ReloadPasswdReq extends BaseRequest {

	/**
	 * Both fields start as "", so an unset value is sent as an empty string rather than dropped.
	 */
	private String mNewpasswd = "";
	private String mReloadid = "";

	public ReloadPasswdReq() {
		super(36881);
	}

	public void setmNewpasswd(String pNewpasswd) {
		mNewpasswd = pNewpasswd;
	}

	public void setmReloadid(String pReloadid) {
		mReloadid = pReloadid;
	}

	@Override
	public String getHttpReqBody() {
		super.getHttpReqBody();
		StringBuffer reqbody = new StringBuffer();
		try {
			json.put("version", "4.0");
			json.put("newpasswd", mNewpasswd);
			json.put("reloadid", mReloadid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		reqbody.append(json.toString());
		return reqbody.toString();
	}

	@Override
	public ArrayList getHttpReqHead() {
		super.getHttpReqHead();
		headList.add(new BasicHeader("cmd", "RELOADPASSWD"));
		return headList;
	}
}
