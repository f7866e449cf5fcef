package com.welmerex.loc.config;

/**
 * The location task of the xlocconfig file's application element: how often to locate and
 * report (minutes), on which weekdays (weekFilter, "1,2,3,4,5" with 1 for Monday) and in which
 * hours (timeFilter "HHmmHHmm", e.g. "08002000").
 */
public class AppConfig {
	public String id = "";
	public String taskId = "";
	public String cellIdFrequency = "";
	public String gpsFrequency = "";
	public String wifiFrequency = "";
	public String reportFrequency = "";
	public String weekFilter = "";
	public String timeFilter = "";
	public String startDate = "";
	public String endDate = "";
	public String reportId = "";
	public String gpsTimeout = "";
	public boolean isCanceled = false;
	/** Set once a server answer has filled the task. */
	public boolean valid = false;
}
