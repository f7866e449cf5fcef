/*
 * Mutable settings bean for the organisation setup. It holds a language code, ecid, version, ip
 * and port, font size, mobileconfigmd5 and mobileconfigurl, mdmstatus, the vpnsangfor values, a
 * forced-cover version and the version-guide fields. Every private field is set and read through
 * plain accessors that do no checking. mngSslPort_ is instead public, with no accessor.
 * isVpnsangforOpen is the only method that derives a value rather than returning a field.
 */
package com.welmerex.mobileark.model;

import org.apache.commons.lang.StringUtils;

public class OaSetInfo {
	/** 0:繁体 2:英文 other:简体 **/
	private String language_ = "CN";
	private String ecid;
	private String version;
	private String ip;
	/**
	 * Stays 0 until setPort is called.
	 */
	private int port;
	/**IM配置使用,ssl端口**/
	public int mngSslPort_;
	
	private String fontsize;
	private String mobileconfigmd5;
	/**
	 * Mobileconfigurl and the vpnsangfor strings start as "", while ecid, version, ip and the
	 * other strings start as null. Getters for unset values can therefore return either "" or
	 * null.
	 */
	private String mobileconfigurl = "";
	private String mdmstatus;
	/** 插件相关信息 */
	private String vpnsangforis = "";
	private String vpnsangforIp = "";
	private String vpnsangforPort = "";
	private String vpnsangforUsername = "";
	private String vpnsangforKey = "";
	private String forceCoveringVersion;

	/** 版本引导，是否显示使用引导 **/
	private boolean isShowGuide;
	/** 引导图个数 **/
	private String guideCount;
	/** 引导显示的版本 **/
	private String showGuideVersion;

	public String getEcid() {
		return ecid;
	}

	public String getFontsize(){
		return fontsize;
	}
	
	public String getForceCoveringVersion() {
		return forceCoveringVersion;
	}

	/** 版本引导，当前引导图个数 **/
	public String getGuideCount() {
		return guideCount;
	}

	public String getIp() {
		return ip;
	}

	/**
	 * 
	 * @return "0" 繁体，"2" 英文，other 简体
	 */
	public String getLanguage_() {
		return language_;
	}

	public String getMdmstatus() {
		return mdmstatus;
	}

	public String getMobileconfigmd5() {
		return mobileconfigmd5;
	}

	public String getMobileconfigurl() {
		return mobileconfigurl;
	}

	public int getPort() {
		return port;
	}

	/**
	 * 版本引导使用
	 */
	public String getShowGuideVersion() {
		return showGuideVersion;
	}

	public String getVersion() {
		return version;
	}

	public String getVpnsangforIp() {
		return vpnsangforIp;
	}

	public String getVpnsangforKey() {
		return vpnsangforKey;
	}

	public String getVpnsangforPort() {
		return vpnsangforPort;
	}

	public String getVpnsangforUsername() {
		return vpnsangforUsername;
	}

	public String getVpnsangforis() {
		return vpnsangforis;
	}

	public boolean isShowGuide() {
		return isShowGuide;
	}

	/**
	 * Returns true only for the exact, case-sensitive string "true". Null, "", "TRUE" and "1" all
	 * give false.
	 */
	public boolean isVpnsangforOpen() {
		if (StringUtils.isNotEmpty(vpnsangforis)) {
			return vpnsangforis.equals("true");
		}
		return false;
	}

	public void setEcid(String ecid) {
		this.ecid = ecid;
	}

	public void setFontsize(String fontsize) {
		this.fontsize = fontsize;
	}

	public void setForceCoveringVersion(String forceCoveringVersion) {
		this.forceCoveringVersion = forceCoveringVersion;
	}

	/** 版本引导，当前引导图个数 **/
	public void setGuideCount(String guideCount) {
		this.guideCount = guideCount;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * 
	 * @param language
	 *            "0" 繁体，"2"英文，其他：简体
	 */
	public void setLanguage_(String language) {
		this.language_ = language;
	}

	public void setMdmstatus(String mdmstatus) {
		this.mdmstatus = mdmstatus;
	}

	public void setMobileconfigmd5(String mobileconfigmd5) {
		this.mobileconfigmd5 = mobileconfigmd5;
	}

	public void setMobileconfigurl(String mobileconfigurl) {
		this.mobileconfigurl = mobileconfigurl;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setShowGuide(boolean isShowGuide) {
		this.isShowGuide = isShowGuide;
	}

	/** 版本引导，设置引导显示的版本 **/
	public void setShowGuideVersion(String showGuideVersion) {
		this.showGuideVersion = showGuideVersion;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVpnsangforIp(String vpnsangforIp) {
		this.vpnsangforIp = vpnsangforIp;
	}

	public void setVpnsangforKey(String vpnsangforKey) {
		this.vpnsangforKey = vpnsangforKey;
	}

	public void setVpnsangforPort(String vpnsangforPort) {
		this.vpnsangforPort = vpnsangforPort;
	}

	public void setVpnsangforUsername(String vpnsangforUsername) {
		this.vpnsangforUsername = vpnsangforUsername;
	}

	public void setVpnsangforis(String vpnsangforis) {
		this.vpnsangforis = vpnsangforis;
	}
}
