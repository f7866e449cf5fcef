package com.welmerex.mobiark.mcm;

/**
 * The account and server that a calling app hands to MobileArkMCMAgent: the requests are sent to
 * https://ip:port, signed in with the token when there is one, else with loginid, password and
 * ecid.
 */
public class PersonInfo {

	private String ip;
	private String port;
	private String ecid;
	private String loginid;
	private String password;
	private String token;

	public PersonInfo(String ip, String port, String ecid, String loginid, String password, String token) {
		this.ip = ip;
		this.port = port;
		this.ecid = ecid;
		this.loginid = loginid;
		this.password = password;
		this.token = token;
	}

	public String getIp() {
		return ip;
	}

	public String getPort() {
		return port;
	}

	public String getEcid() {
		return ecid;
	}

	public String getLoginid() {
		return loginid;
	}

	public String getPassword() {
		return password;
	}

	public String getToken() {
		return token;
	}
}
