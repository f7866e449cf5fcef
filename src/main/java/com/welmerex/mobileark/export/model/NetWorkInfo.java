/*
 * Holds network attributes of a device as plain strings, each with a getter and setter and no
 * parsing or validation of the values.
 */
package com.welmerex.mobileark.export.model;

public class NetWorkInfo {
	
	/**
	 * All seven fields start null until set, so an unset attribute reads back as null rather than
	 * an empty string.
	 */
	private String bluetoothmac;
    private String cellulartechnology;
    private String dataroaming;
    private String imsi;
    private String mobileoperator;
    private String soundroaming;
    private String wifimac;

   
	public String getBluetoothmac() {
		return bluetoothmac;
	}

	public String getCellulartechnology() {
		return cellulartechnology;
	}

	public String getDataroaming() {
		return dataroaming;
	}

	public String getImsi() {
		return imsi;
	}

	public String getMobileoperator() {
		return mobileoperator;
	}

	public String getSoundroaming() {
		return soundroaming;
	}

	public String getWifimac() {
		return wifimac;
	}

	/**
	 * Each setter overwrites the stored value with its argument unchanged, null included.
	 */
	public void setBluetoothmac(String bluetoothmac) {
		this.bluetoothmac = bluetoothmac;
	}

	public void setCellulartechnology(String cellulartechnology) {
		this.cellulartechnology = cellulartechnology;
	}

	public void setDataroaming(String dataroaming) {
		this.dataroaming = dataroaming;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setMobileoperator(String mobileoperator) {
		this.mobileoperator = mobileoperator;
	}

	public void setSoundroaming(String soundroaming) {
		this.soundroaming = soundroaming;
	}

	public void setWifimac(String wifimac) {
		this.wifimac = wifimac;
	}
	
}
