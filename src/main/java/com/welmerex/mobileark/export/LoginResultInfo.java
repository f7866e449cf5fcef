/*
 * A plain holder for three strings returned with a login result: a config URL, its MD5 value and a
 * location value, each readable and replaceable through matching getters and setters.
 */
package com.welmerex.mobileark.export;

public class LoginResultInfo {

	private String mobileconfigurl = "";
	private String mobileconfigmd5 = "";
	private String immediatelylocation = "";

	private LoginResultInfo() {

	}

	/**
	 * Stores each argument as given, so a null passed here replaces the empty-string default.
	 */
	public LoginResultInfo(String mobileconfigurl, String mobileconfigmd5,
			String immediatelylocation) {
		this.mobileconfigurl = mobileconfigurl;
		this.mobileconfigmd5 = mobileconfigmd5;
		this.immediatelylocation = immediatelylocation;
	}

	public String getImmediatelylocation() {
		return immediatelylocation;
	}

	public String getMobileconfigmd5() {
		return mobileconfigmd5;
	}

	public String getMobileconfigurl() {
		return mobileconfigurl;
	}

	public void setImmediatelylocation(String immediatelylocation) {
		this.immediatelylocation = immediatelylocation;
	}

	public void setMobileconfigmd5(String mobileconfigmd5) {
		this.mobileconfigmd5 = mobileconfigmd5;
	}

	public void setMobileconfigurl(String mobileconfigurl) {
		this.mobileconfigurl = mobileconfigurl;
	}

}
