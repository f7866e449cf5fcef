package com.welmerex.mobiark.domain;

/**
 * Who sends a usage-analytics upload: enterprise, app, device and session, written into the
 * upload's "clientinfo" part.
 */
public class ClientInfo {
	public String ecid;
	public String appkey;
	public String appversion;
	public String apptype;
	public String deviceid;
	public String sessionid;
	public String network;
	public String sdkversion = "1.0";
	public String ostype = "android";
}
