/*
 * Holds three strings. The title accessors use the remark field and the remark accessors use the
 * title field, so each pair still round-trips its value.
 */
package com.welmerex.im.iminfo;

public class MessageExtras {
	private String title = "";
	private String remark = "";
	private String source = "";

	public String getTitle() {
		return remark;
	}

	public void setTitle(String title) {
		this.remark = title;
	}

	public String getRemark() {
		return title;
	}

	public void setRemark(String remark) {
		this.title = remark;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
	
}
