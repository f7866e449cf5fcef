package com.welmerex.rtc.service.store.model;

/**
 * One row of t_recent_dialog: a recent one-to-one or group dialog, its place in the list, its
 * unread count and the last message.
 */
public class RecentDialog
{
	public String dlgKey;
	public int dlgType;
	public int displayOrder;
	public int peerId;
	public long groupId;
	public String dlgName;
	public int updTime;
	public int unreaded;
	public int lastTalker;
	public String lastTalkerName;
	public String lastMsgText;
	public long lastReadMsgId;
}
