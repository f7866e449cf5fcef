package com.welmerex.mobiark.mdm.model;

/**
 * A VPN of the device policy.
 */
public class VpnInfo {
	public String name;
	public String conntype;
	public String serveraddr;
	public String account;
	public String sharepwd;
	public String isencrypt;
}
