/*
 * Holds one notification or chat record as plain fields: sender and receiver, content, time, guid,
 * type, read status, group, file, attachment and audio details. Values go in and come out through
 * setters and getters. Only getDownload, getAttachmentCount and isSelf add logic of their own. The
 * type and status constants give the numeric codes used for noticeType and status. The class is
 * Serializable, and Comparable only in form, since compareTo treats every pair as equal.
 */
package com.welmerex.im.iminfo;

import com.welmerex.util.ImUtils;

import java.io.Serializable;

public class Notice implements Serializable, Comparable<Notice> {
	private static final long serialVersionUID = 1L;

	/**
	 * 点对点消息
	 */
	public static final int CHAT_MSG = 0;

	/**
	 * 添加好友消息
	 */
	public static final int ADD_FRIEND = 1;

	/**
	 * 系统消息
	 */
	public static final int SYS_MSG = 2;
	/**
	 * 所有消息
	 */
	public static final int All = 2;

	/**
	 * 群组消息
	 */
	public static final int GROUP_MSG = 4;
	
	/**
	 * 未读消息
	 */
	public static final int UNREAD = 1;
	
	/**
	 * 已读消息
	 */
	public static final int READ = 0;
	
	/**
	 * All String fields start null; only getDownload substitutes a value for null.
	 */
	private String id;
	private String from;
	private String content;
	private String noticeTime;
	private String noticeGuid;
	private String contentType;
	private String groupTalkId;

	private String fromName;
	
	/**
	 * status is a boxed Integer and stays null until set. noticeType is a primitive that starts at
	 * 0, the CHAT_MSG value.
	 */
	private Integer status;
	private int noticeType;
	private String title;
	private String noticeReceivers;
	private String to;
	
	private String groupId;
	private String groupName;
	private String mName;
	private String mFileType;
	private String isSendSuccessed;
	private String toName;
	private String isNoDisturb;
	private String isShowOnList;
	private int attachmentCount;
	
	public String getToName() {
		return toName;
	}
	public void setToName(String strTemp) {
		toName = strTemp;
	}
	
	/**
	 * Because setAttachmentCount discards its argument and nothing else assigns attachmentCount,
	 * this always returns 0.
	 */
	public int getAttachmentCount(){
		return attachmentCount;
	}
	
	// 附件数不保存
	public void setAttachmentCount(int count){
	}
	
	public String getmFileType() {
		return mFileType;
	}
	public void setmFileType(String strTemp) {
		mFileType = strTemp;
	}
	
	private String attachId;
	
	private String download;
	
	public String getAttachId() {
		return attachId;
	}
	public void setAttachId(String strTemp) {
		attachId = strTemp;
	}
	
	public String getIsSendSuccessed() {
		return isSendSuccessed;
	}
	public void setIsSendSuccessed(String strTemp) {
		isSendSuccessed = strTemp;
	}
	
	public String getmName() {
		return mName;
	}
	public void setmName(String strTemp) {
		mName = strTemp;
	}
	
	public String getTo() {
		return to;
	}
	public void setTo(String strTemp) {
		to = strTemp;
	}
	/**
	 * A download value that was never set reads as "0" rather than null; any set value, including
	 * "", is returned unchanged.
	 */
	public String getDownload() {
		return download==null?"0":download;
	}
	public void setDownload(String strTemp) {
		download = strTemp;
	}
	
	private String audioTimeLength;
	private String audioFileIsRead;
	
	
	public String getAudioTimeLength() {
		return audioTimeLength;
	}
	public void setAudioTimeLength(String strTemp) {
		audioTimeLength = strTemp;
	}
	public String getAudioFileIsRead() {
		return audioFileIsRead;
	}
	public void setAudioFileIsRead(String strTemp) {
		audioFileIsRead = strTemp;
	}
	
	public String getIsShowOnList() {
		return isShowOnList;
	}
	
	public void setIsShowOnList(String isShowOnList) {
		this.isShowOnList = isShowOnList;
	}
	
	public String getIsNoDisturb() {
		return isNoDisturb;
	}
	
	public void setIsNoDisturb(String isNoDisturb) {
		this.isNoDisturb = isNoDisturb;
	}
	
	/**
	 * Returns 0 for every pair, so a stable sort such as Collections.sort keeps notices in their
	 * existing order.
	 */
	public int compareTo(Notice another) {
		return 0;
	}
	
	/**
	 * Compares the sender with ImUtils.getCurrentAccount(). from must be set first, since a null
	 * from throws NullPointerException here.
	 */
	public boolean isSelf(){
		return from.equals(ImUtils.getCurrentAccount());
	}
	
	public void setFrom(String from) {
		this.from = from;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}
	
	public void setNoticeGuid(String noticeGuid) {
		this.noticeGuid = noticeGuid;
	}
	
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}
	
	public void setStatus(Integer status) {
		this.status = status;
	}
	
	/**
	 * The Integer is unboxed into the int field, so passing null throws NullPointerException;
	 * getNoticeType boxes it back.
	 */
	public void setNoticeType(Integer noticeType) {
		this.noticeType = noticeType;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setNoticeReceivers(String noticeReceivers) {
		this.noticeReceivers = noticeReceivers;
	}
	
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	
	public String getFrom() {
		return from;
	}
	
	
	public String getContent() {
		return content;
	}
	
	public String getNoticeTime() {
		return noticeTime;
	}
	
	
	public String getNoticeGuid() {
		return noticeGuid;
	}

	
	public String getContentType() {
		return contentType;
	}
	
	public String getFromName() {
		return fromName;
	}
	
	/**
	 * May return null when setStatus was never called or was given null, so check for null before
	 * comparing against READ or UNREAD.
	 */
	public Integer getStatus() {
		return status;
	}
	
	public Integer getNoticeType() {
		return noticeType;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getNoticeReceivers() {
		return noticeReceivers;
	}
	
	public String getGroupId() {
		return groupId;
	}
	
	public String getGroupName() {
		return groupName;
	}
	
	public String getId() {
		return id;
	}
	
	public String getGroupTalkId() {
		return groupTalkId;
	}
	
	public void setGroupTalkId(String groupTalkId) {
		this.groupTalkId = groupTalkId;
	}
	
	
}
