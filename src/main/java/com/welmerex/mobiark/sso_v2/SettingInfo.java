package com.welmerex.mobiark.sso_v2;

/**
 * 门户设置文件(setting.xml)中的服务器地址、端口和企业号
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
