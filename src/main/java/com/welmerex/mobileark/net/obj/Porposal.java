/*
 * Holds one proposal entry's id, report time, title, sender id and unread flag through plain
 * getters and setters. It is Serializable, and it also has a public slideView field that outside
 * code sets directly.
 */
package com.welmerex.mobileark.net.obj;

import com.welmerex.mobileark.ui.widget.SlideView;

import java.io.Serializable;

public class Porposal implements Serializable {
	private String porposalid;
	private String reporttime;
	private String title;

	private String userFromId;

	/**
	 * This field has no getter or setter. It holds whatever widget other code stores here and is
	 * null until then.
	 */
	public SlideView slideView;

	/** 是否有未读消息 */
	private boolean hasNew;

	public String getPorposalid() {
		return porposalid;
	}

	public String getReporttime() {
		return reporttime;
	}

	public String getTitle() {
		return title;
	}

	public String getUserFromId() {
		return userFromId;
	}

	public boolean isHasNew() {
		return hasNew;
	}

	public void setHasNew(boolean hasNew) {
		this.hasNew = hasNew;
	}

	public void setPorposalid(String porposalid) {
		this.porposalid = porposalid;
	}

	public void setReporttime(String reporttime) {
		this.reporttime = reporttime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserFromId(String userFromId) {
		this.userFromId = userFromId;
	}
}
