package com.welmerex.mobileark.net.obj;

import java.io.Serializable;

/**
 * A reminder (to-do event) pushed by an app of the workbench, as the server sends it and the
 * reminder store keeps it.
 */
public class RemindEventInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String eventid;
	public String eventtype;
	public String title;
	public String summary;
	public String timestamp;
	public String timeseconds;
	public String appid;
	public String appname;
	public String apptype;
	public String appversion;
	public String params;
}
