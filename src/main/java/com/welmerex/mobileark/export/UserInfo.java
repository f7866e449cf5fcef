package com.welmerex.mobileark.export;

/**
 * The user that the device-management requests sign in with.
 */
public class UserInfo {

	private final String userName;
	private final String password;
	private final String clientId;
	private String name;
	private String mobile;
	private String mail;
	private String memo;

	public UserInfo(String userName, String password, String clientId) {
		this.userName = userName;
		this.password = password;
		this.clientId = clientId;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public String getClientId() {
		return clientId;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMail() {
		return mail;
	}

	public String getMemo() {
		return memo;
	}
}
