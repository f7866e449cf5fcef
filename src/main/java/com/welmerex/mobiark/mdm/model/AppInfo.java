package com.welmerex.mobiark.mdm.model;

/**
 * An installed app in the device report.
 */
public class AppInfo {
	public String appid = "";
	public String appname = "";
	public String appversion = "";
}
