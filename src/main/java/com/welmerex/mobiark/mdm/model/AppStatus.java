package com.welmerex.mobiark.mdm.model;

/**
 * One watched app's event to report (REPORTSTATUS): operator "1" installed, "2" removed.
 */
public class AppStatus {
	public String appid = "";
	public String operator = "";
	public String time = "";

	@Override
	public String toString() {
		return "appid=" + appid + " operator=" + operator + " time=" + time;
	}
}
