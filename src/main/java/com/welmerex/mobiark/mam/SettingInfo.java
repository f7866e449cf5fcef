package com.welmerex.mobiark.mam;

/**
 * The MobileArk server (ip, port) and organisation that the MAM SDK reads from the app's setting
 * file and sends its requests to.
 */
public class SettingInfo {

	private String ip;
	private String port;
	private String ecid;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getEcid() {
		return ecid;
	}

	public void setEcid(String ecid) {
		this.ecid = ecid;
	}
}
