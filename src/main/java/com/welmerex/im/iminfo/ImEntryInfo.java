package com.welmerex.im.iminfo;

/**
 * One fixed entry of the conversation list (system messages, reminders, channels): its unread
 * count, latest text and date, and whether the entry is hidden.
 */
public class ImEntryInfo {
	public int unreadCount;
	public String content;
	public String date;
	public boolean hidden;
}
