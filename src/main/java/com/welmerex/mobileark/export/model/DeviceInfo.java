/*
 * Holds device attributes as plain strings with getters and setters; nothing parses, checks or
 * converts the values, so sizes and the collection time are kept exactly as given.
 */
package com.welmerex.mobileark.export.model;

public class DeviceInfo {
	

	/**
	 * Every field starts null until its setter is called, so readers must handle null for any
	 * attribute that was never set.
	 */
	private String availablecapacity;
    private String availablememory;
    private String availablesd;
    private String collecttime;
    private String esn_imei;
    private String handset_model;
    private String os_type;
    private String owner;
    private String serialnumber;
    private String udid;

   
	public String getAvailablecapacity() {
		return availablecapacity;
	}

	public String getAvailablememory() {
		return availablememory;
	}

	public String getAvailablesd() {
		return availablesd;
	}

	public String getCollecttime() {
		return collecttime;
	}
	/**
	 * The getter and setter names keep the field names' underscores, so esn_imei maps to
	 * getEsn_imei and setEsn_imei.
	 */
	public String getEsn_imei() {
		return esn_imei;
	}

	public String getHandset_model() {
		return handset_model;
	}

	public String getOs_type() {
		return os_type;
	}

	public String getOwner() {
		return owner;
	}
	public String getSerialnumber() {
		return serialnumber;
	}

	public String getUdid() {
		return udid;
	}

	/**
	 * Setters store the argument as is, including null or an empty string, and overwrite any
	 * earlier value.
	 */
	public void setAvailablecapacity(String availablecapacity) {
		this.availablecapacity = availablecapacity;
	}

	public void setAvailablememory(String availablememory) {
		this.availablememory = availablememory;
	}

	public void setAvailablesd(String availablesd) {
		this.availablesd = availablesd;
	}
	
	public void setCollecttime(String collecttime) {
		this.collecttime = collecttime;
	}

	public void setEsn_imei(String esn_imei) {
		this.esn_imei = esn_imei;
	}

	public void setHandset_model(String handset_model) {
		this.handset_model = handset_model;
	}

	public void setOs_type(String os_type) {
		this.os_type = os_type;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}
	

}
