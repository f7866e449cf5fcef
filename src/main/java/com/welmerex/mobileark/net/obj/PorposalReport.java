/*
 * Holds one message in a proposal exchange: a flag, the message text and the time it was sent.
 */
package com.welmerex.mobileark.net.obj;

public class PorposalReport {
	private String flag;
	private String message;
	/** 消息发送时间 */
	private String reporttime;

	public String getFlag() {
		return flag;
	}

	public String getMessage() {
		return message;
	}

	public String getReporttime() {
		return reporttime;
	}

	/**
	 * Only a flag of exactly "0" makes this true. A null flag or any other value, such as "1",
	 * gives false.
	 */
	public boolean isMineMsg() {
		return "0".equals(flag);
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setReporttime(String reporttime) {
		this.reporttime = reporttime;
	}
}
