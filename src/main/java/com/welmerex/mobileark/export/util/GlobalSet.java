package com.welmerex.mobileark.export.util;

/**
 * State of the device-management session: its session id and the addresses and keys that its
 * sign-in answers.
 */
public class GlobalSet {

	public static String sessionid = "";
	public static String mobileconfigurl = "";
	public static String loaddownConfigUrl = "";
	public static String immediatelylocation = "";
	public static String PNS_URL = "";
	public static String PNSSSL_URL = "";
	public static String PNSTCP_URL = "";
	public static String encryKey = "";
}
