package com.welmerex.mobiark.mdm.model;

/**
 * An APN of the device policy.
 */
public class ApnInfo {
	public String name;
	public String account;
	public String pwd;
	public String proxyip;
	public String proxyport;
}
