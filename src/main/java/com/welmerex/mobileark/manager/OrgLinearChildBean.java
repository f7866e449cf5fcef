package com.welmerex.mobileark.manager;

import java.io.Serializable;

/**
 * One department under a group of the organisation list: its id, name, pinyin initials, member
 * count, and the full id path and full name that the path header shows.
 */
public class OrgLinearChildBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String contactid;
	public String displayname;
	public String jianpin;
	public String num;
	public String groupfullid;
	public String fullName;

	public OrgLinearChildBean() {
	}

	public OrgLinearChildBean(String contactid, String displayname, String jianpin) {
		this.contactid = contactid;
		this.displayname = displayname;
		this.jianpin = jianpin;
	}

	public OrgLinearChildBean(String contactid, String displayname, String jianpin, String num) {
		this(contactid, displayname, jianpin);
		this.num = num;
	}
}
