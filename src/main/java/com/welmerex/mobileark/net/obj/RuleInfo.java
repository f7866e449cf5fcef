/*
 * Serializable holder for one rule's name, description and creation time. The getters and setters
 * do no checks or conversion, so all three fields stay null until set.
 */
package com.welmerex.mobileark.net.obj;

import java.io.Serializable;

public class RuleInfo implements Serializable {
	private String rulename;
	private String describe;
	private String createtime;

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
