/*
 * Holds one user comment on an app as four strings (comment text, time, commenter's login id and
 * star rating), each set and read through plain accessors, and is Serializable so it can be
 * carried in serialized objects.
 */
package com.welmerex.mobileark.net.obj;

import java.io.Serializable;

public class AppCommentInfo implements Serializable {

	
	private String commentinfo;
	private String commenttime;
	private String loginid;
	private String starnumber;
	
	
	public String getCommentinfo() {
		return commentinfo;
	}
	public String getCommenttime() {
		return commenttime;
	}
	public String getLoginid() {
		return loginid;
	}
	public String getStarnumber() {
		return starnumber;
	}
	public void setCommentinfo(String commentinfo) {
		this.commentinfo = commentinfo;
	}
	public void setCommenttime(String commenttime) {
		this.commenttime = commenttime;
	}
	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}
	public void setStarnumber(String starnumber) {
		this.starnumber = starnumber;
	}
	
	
}
