/*
 * Represents one conversation-list entry and converts it to and from database rows.
 * toContentValues and toContentValuesCompact build the values to write, and fromCursor reads a row
 * back using the same column names. fromNotifyEvent builds a synthetic session standing for the
 * notice list, so notices can be stored and shown like other conversations.
 */
package com.welmerex.im.iminfo;

import android.content.ContentValues;
import android.database.Cursor;

import com.welmerex.util.AppUtils;
import com.welmerex.mobileark.net.obj.NotifyEventInfo;
import com.gzcentaline.mcoaark.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.commons.lang.StringUtils;

/**
 * 会话对象
 */
public class SessionInfo {

	private String sessionId = "";
	private String messageId = "";
	private String sessionName = "";
	private String from = "";
	private String senderName = "";
	private int isGroup=0;
	private int isNoDisturb = 0;
	private int messageBodyType = 0;
	private int messageState = 0;
	private String text = "";
	private String draft = "";
	/**
	 * fromNotifyEvent fills both orderTime and timestamp with the notice time in epoch
	 * milliseconds.
	 */
	private long orderTime;
	private long timestamp;
	private int unreadCount = 0;
	
	/**
	 * Strings are written only when non-empty, so an update through this method cannot blank a
	 * column. For example, a session whose draft is "" keeps whatever draft the row already had.
	 * The int and long fields, including isnodisturb, are always written, even when 0.
	 */
	public static ContentValues toContentValues(SessionInfo item){
		ContentValues values = new ContentValues();
		if (StringUtils.isNotEmpty(item.getSessionId()))
			values.put("sessionid", item.getSessionId());
		if (StringUtils.isNotEmpty(item.getMessageId()))
			values.put("messageid", item.getMessageId());
		if (StringUtils.isNotEmpty(item.getSessionName()))
			values.put("sessionname", item.getSessionName());
		if (StringUtils.isNotEmpty(item.getFrom()))
			values.put("_from", item.getFrom());
		if (StringUtils.isNotEmpty(item.getSenderName()))
			values.put("sendername", item.getSenderName());
		values.put("isgroup", item.getIsGroup());
		values.put("isnodisturb", item.getIsNoDisturb());
		values.put("messagebodytype", item.getMessageBodyType());
		values.put("messagestate", item.getMessageState());
		if (StringUtils.isNotEmpty(item.getText()))
			values.put("text", item.getText());
		if (StringUtils.isNotEmpty(item.getDraft()))
			values.put("draft", item.getDraft());
		
		values.put("ordertime", item.getOrderTime());
		values.put("timestamp", item.getTimestamp());
		values.put("unreadcount", item.getUnreadCount());
		
		return values;
	}
	
	
	
	/**
	 * Reads the cursor's current row by the same column names that toContentValues writes. The
	 * cursor must already be positioned on a row.
	 */
	public static SessionInfo fromCursor(Cursor cursor){
		SessionInfo resultItem = new SessionInfo();
		resultItem.setMessageId(cursor
					.getString(cursor.getColumnIndex("messageid")));
		resultItem.setSessionId(cursor
					.getString(cursor.getColumnIndex("sessionid")));

		resultItem.setSessionName(cursor.getString(cursor
						.getColumnIndex("sessionname")));
		resultItem.setFrom(cursor.getString(cursor.getColumnIndex("_from")));
		resultItem.setSenderName(cursor.getString(cursor
						.getColumnIndex("sendername")));
		resultItem.setIsGroup(cursor
					.getInt(cursor.getColumnIndex("isgroup")));
		resultItem.setIsNoDisturb(cursor
					.getInt(cursor.getColumnIndex("isnodisturb")));
		resultItem.setMessageBodyType(cursor
				.getInt(cursor.getColumnIndex("messagebodytype")));
		resultItem.setMessageState(cursor
					.getInt(cursor.getColumnIndex("messagestate")));
		resultItem.setText(cursor.getString(cursor.getColumnIndex("text")));
		resultItem.setDraft(cursor.getString(cursor.getColumnIndex("draft")));
		resultItem.setOrderTime(cursor.getLong(cursor.getColumnIndex("ordertime")));
		resultItem.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
		resultItem.setUnreadCount(cursor
					.getInt(cursor.getColumnIndex("unreadcount")));


		return resultItem;
	}
	
	//公告
	public static SessionInfo fromNotifyEvent(NotifyEventInfo notifyInfo,int count){
		SessionInfo item = new SessionInfo();
		item.setFrom("woshigonggao");
		item.setIsGroup(1);
		item.setIsNoDisturb(0);
		item.setMessageBodyType(12);
		item.setMessageId(notifyInfo.noticeuuid);
		item.setMessageState(2);
		
		
		// noticeTime must match this pattern and is read in the device's default time zone. If it
		// fails to parse, the stack trace is printed and orderTime and timestamp stay 0.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long ss;
		try {
			ss = sdf.parse(notifyInfo.noticeTime).getTime();
			item.setOrderTime(ss);
			item.setTimestamp(ss);
		} catch (ParseException e) {
		
			e.printStackTrace();
		}

		item.setSenderName(notifyInfo.source);
		item.setSessionId("woshigonggao");
		item.setSessionName(AppUtils.getString2(R.string.imfragment_noticelist_notice));
		item.setText(notifyInfo.title);
		item.setUnreadCount(count);
		
		return item;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setIsGroup(int isGroup) {
		this.isGroup = isGroup;
	}

	public void setOrderTime(long orderTime) {
		this.orderTime = orderTime;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setIsNoDisturb(int isNoDisturb) {
		this.isNoDisturb = isNoDisturb;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getSessionName() {
		return sessionName;
	}

	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

	public void setMessageBodyType(int messageBodyType) {
		this.messageBodyType = messageBodyType;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setMessageState(int messageState) {
		this.messageState = messageState;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public int getIsGroup() {
		return isGroup;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getIsNoDisturb() {
		return isNoDisturb;
	}

	public void setDraft(String draft) {
		this.draft = draft;
	}

	public int getMessageBodyType() {
		return messageBodyType;
	}

	public int getMessageState() {
		return messageState;
	}

	public String getText() {
		return text;
	}

	public String getDraft() {
		return draft;
	}

	public long getOrderTime() {
		return orderTime;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getUnreadCount() {
		return unreadCount;
	}



	/**
	 * Differs from toContentValues in two ways. It never writes isnodisturb, so an update keeps
	 * the stored value. It writes draft whenever draft is non-null, so an empty draft clears the
	 * stored one.
	 */
	public static ContentValues toContentValuesCompact(SessionInfo item) {
		ContentValues cv = new ContentValues();
		if (StringUtils.isNotEmpty(item.getSessionId()))
			cv.put("sessionid", item.getSessionId());
		if (StringUtils.isNotEmpty(item.getMessageId()))
			cv.put("messageid", item.getMessageId());
		if (StringUtils.isNotEmpty(item.getSessionName()))
			cv.put("sessionname", item.getSessionName());
		if (StringUtils.isNotEmpty(item.getFrom()))
			cv.put("_from", item.getFrom());
		if (StringUtils.isNotEmpty(item.getSenderName()))
			cv.put("sendername", item.getSenderName());
		cv.put("isgroup", item.getIsGroup());
		cv.put("messagebodytype", item.getMessageBodyType());
		cv.put("messagestate", item.getMessageState());
		if (StringUtils.isNotEmpty(item.getText()))
			cv.put("text", item.getText());
		if (item.getDraft() != null) {
			cv.put("draft", item.getDraft());
		}
		cv.put("ordertime", item.getOrderTime());
		cv.put("timestamp", item.getTimestamp());

		cv.put("unreadcount", item.getUnreadCount());
		return cv;
	}

}
