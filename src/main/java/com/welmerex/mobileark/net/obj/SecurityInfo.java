/*
 * Collects a device's security status as strings, together with two lists. The device policy name
 * list starts empty and grows through addDevicepolicy. The rule info list stays null until
 * setRuleinfos is called.
 */
package com.welmerex.mobileark.net.obj;

import java.util.ArrayList;

public class SecurityInfo {
	private String conformrule;// 是否符合策略
	private String isroot;// 是否越狱
	private String dataprotect;// 数据保护状态
	private String screenpasswd;// 屏幕密码状态
	private String mdm_status;// mdm状态
	/**
	 * Created empty so addDevicepolicy can append without a null check. getDevicepolicy returns
	 * this same list, so a caller that adds to it changes this object.
	 */
	private ArrayList devicepolicy = new ArrayList();
	/**
	 * No default value, so getRuleinfos returns null until setRuleinfos has been called.
	 */
	private ArrayList ruleinfos;

	public void addDevicepolicy(String policyName) {
		devicepolicy.add(policyName);
	}

	public String getConformrule() {
		return conformrule;
	}

	public String getDataprotect() {
		return dataprotect;
	}

	public ArrayList getDevicepolicy() {
		return devicepolicy;
	}

	public String getIsroot() {
		return isroot;
	}

	public String getMdm_status() {
		return mdm_status;
	}

	public ArrayList getRuleinfos() {
		return ruleinfos;
	}

	public String getScreenpasswd() {
		return screenpasswd;
	}

	public void setConformrule(String conformrule) {
		this.conformrule = conformrule;
	}

	public void setDataprotect(String dataprotect) {
		this.dataprotect = dataprotect;
	}

	public void setIsroot(String isroot) {
		this.isroot = isroot;
	}

	public void setMdm_status(String mdm_status) {
		this.mdm_status = mdm_status;
	}

	public void setRuleinfos(ArrayList ruleinfos) {
		this.ruleinfos = ruleinfos;
	}

	public void setScreenpasswd(String screenpasswd) {
		this.screenpasswd = screenpasswd;
	}
}
