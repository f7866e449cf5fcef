/*
 * Holds a device's policy state as strings plus a list of rule entries, exposed through getters
 * and setters without validation.
 */
package com.welmerex.mobileark.export.model;

import java.util.ArrayList;

public class PolicyInfo {
	private String conformrule;
    private String dataprotect;
    /**
     * Only devicepolicy starts as an empty string; the other string fields start null until set.
     */
    private String devicepolicy="";
    private String isroot;
    private String mdm_status;
    private String screenpasswd;
    
    /**
     * Raw ArrayList, so the element type is unchecked; the getter returns the stored list itself,
     * so changes made through it show here.
     */
    private ArrayList ruleinfos;
	
	public String getConformrule() {
		return conformrule;
	}
	
	public String getDataprotect() {
		return dataprotect;
	}
	
	public String getDevicepolicy() {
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
	
	public void setDevicepolicy(String devicepolicy) {
		this.devicepolicy = devicepolicy;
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
