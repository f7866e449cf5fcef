/*
 * Holds one push message and builds display strings from its raw messagetime text. getDate and
 * getTime both parse messagetime with DateUtils.parseDateTime and pass the result to
 * DateUtils.formatWithYesterdayLabel. They differ only in the pattern: DateUtils.DATE_PATTERN for
 * getDate and "HH:mm" for getTime.
 */
package com.welmerex.mobileark.net.obj;

import com.welmerex.util.DateUtils;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class PushMessageInfo {
	private int id;
	private String title;
	private String content;
	private String messagetime;
	private String source;
	private String downloadurl;

	public String getContent() {
		return content;
	}

	public String getDate() {
		// If messagetime is null or empty, or DateUtils.parseDateTime cannot turn it into a Date,
		// this returns the empty string instead of throwing.
		if (StringUtils.isNotEmpty(messagetime)) {
			Date messageDate = DateUtils.parseDateTime(messagetime);
			if (messageDate != null) {
				return DateUtils.formatWithYesterdayLabel(messageDate, DateUtils.DATE_PATTERN);
			}
		}

		return "";
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public int getId() {
		return id;
	}

	public String getMessagetime() {
		return messagetime;
	}

	public String getSource() {
		return source;
	}

	public String getTime() {
		// The parse and the empty-string fallbacks are the same as in getDate. Only the format
		// pattern differs, here hours and minutes.
		if (StringUtils.isNotEmpty(messagetime)) {
			Date messageDate = DateUtils.parseDateTime(messagetime);
			if (messageDate != null) {
				return DateUtils.formatWithYesterdayLabel(messageDate, "HH:mm");
			}
		}
		
		return "";
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMessagetime(String messagetime) {
		this.messagetime = messagetime;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
