/*
 * Holds one rule's creation time, description and name as plain strings; fields start null and
 * setters store values unchanged.
 */
package com.welmerex.mobileark.export.model;

public class RuleInfo {
	private String createtime;
	private String describe;
	private String rulename;
	
	public String getCreatetime() {
		return createtime;
	}
	
	public String getDescribe() {
		return describe;
	}
	
	public String getRulename() {
		return rulename;
	}
	
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	
	public void setRulename(String rulename) {
		this.rulename = rulename;
	}
}
