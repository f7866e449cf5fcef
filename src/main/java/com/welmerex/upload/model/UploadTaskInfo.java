package com.welmerex.upload.model;

/**
 * A background upload task of the hybrid engine, as stored in bgservice.db: id, name, type,
 * status, start and end time, result and its text, whether it waits for Wi-Fi, its parameter and
 * the form submission it belongs to.
 */
public class UploadTaskInfo {
	public String id;
	public String name;
	public String type;
	public int status;
	public String startTime;
	public String endTime;
	public String result;
	public String resultText;
	public String isOnlyWifi;
	public String parameter;
	public String formSubmitId;
}
