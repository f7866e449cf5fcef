/*
 * Builds a shared-with user from a JSON object and compares users by their useruuid alone.
 */
package com.welmerex.mobileark.net.obj;

import java.io.Serializable;

import org.json.JSONObject;

public class ShareUser implements Serializable {
	private String useruuid;
	private String username;
	private String loginid;

	/**
	 * Returns null when jso is null or has no useruuid key. Each key is read only if present, and
	 * a read that throws is printed and skipped, which leaves that field null.
	 */
	public static ShareUser pareseShareDetail(JSONObject jso) {
		ShareUser shareUser = null;
		if (null != jso) {
			if (jso.has("useruuid")) {
				try {
					shareUser = new ShareUser();
					shareUser.setUseruuid(jso.getString("useruuid"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (jso.has("username")) {
				try {
					shareUser.setUsername(jso.getString("username"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (jso.has("loginid")) {
				try {
					shareUser.setLoginid(jso.getString("loginid"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return shareUser;
	}

	@Override
	public boolean equals(Object o) {
		// Two users are equal when their useruuid strings match; username and loginid are not
		// compared. An argument that is not a ShareUser gives false.
		if (o instanceof ShareUser) {
			ShareUser user = (ShareUser) o;
			if (useruuid.equals(user.getUseruuid()))
				return true;
		}
		return false;
	}

	public String getLoginid() {
		return loginid;
	}

	public String getUsername() {
		return username;
	}

	public String getUseruuid() {
		return useruuid;
	}

	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUseruuid(String useruuid) {
		this.useruuid = useruuid;
	}
}
