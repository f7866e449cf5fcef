/*
 * Plain holder for device facts such as IMEI or ESN, UDID, model, OS type, serial number, free
 * capacity, SD and memory figures, collection time and owner. Every value is kept as a string, and
 * the setters store whatever they are given, null included, with no parsing or checks. Nothing
 * here reads the device itself; callers fill it through the setters and read it back through the
 * getters.
 */
package com.welmerex.mobileark.net.obj;

public class DeviceInfo {

	private String esn_imei;// IMEI或ESN号
	private String udid;// UDID号
	private String handset_model;// 终端型号
	private String os_type; // 操作系统类型
	/**
	 * Held as text like the rest; any unit or format comes from the caller.
	 */
	private String serialnumber;
	private String availablecapacity;
	private String availablesd;
	private String availablememory;
	private String collecttime;
	private String owner;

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
