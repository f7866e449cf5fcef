/*
 * Carries an instant-message push notification and derives its display heading and source from the
 * sendtype and msgtype codes. parse and parsefhim read two different JSON shapes into the same
 * fields. pushid is filled by neither and stays null unless a caller sets it.
 */
package com.welmerex.push;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ImNotify implements Serializable{
	
	/**
	 * sendtype values: getNoticeFrom returns sendname for "1" and groupname for "2".
	 */
	private static final String PERSONAL_FLAG = "1";
	private static final String GROUP_FLAG = "2";
	
	private String title;
	private String sendname;
	private String groupname;
	private String sendtype;
	private String msgtype;
	
	
	//推送流水号
	private String pushid;

	public ImNotify() {
		super();
	}

	
	public String getGroupname() {
		return groupname;
	}

	public String getMsgtype() {
		return msgtype;
	}
	


	public String getPushid() {
		return pushid;
	}

	public String getSendname() {
		return sendname;
	}

	public String getSendtype() {
		return sendtype;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * msgtype codes tested here and below: "1" file, "0" image, "3" text, "2" voice; any other
	 * value, null included, makes all four false.
	 */
	public boolean isFile(){
		
		return StringUtils.isNotEmpty(msgtype)&&"1".equals(msgtype);
	}
	
	public boolean isGroup(){
		
		return StringUtils.isNotEmpty(sendtype)&&GROUP_FLAG.equals(sendtype);
	}

	public boolean isImage(){
		
		return StringUtils.isNotEmpty(msgtype)&&"0".equals(msgtype);
	}
	
	public boolean isPersonal(){
		
		return StringUtils.isNotEmpty(sendtype)&&PERSONAL_FLAG.equals(sendtype);
	}
	public boolean isTxt(){
		
		return StringUtils.isNotEmpty(msgtype)&&"3".equals(msgtype);
	}
	
	public boolean isVoice(){
		
		return StringUtils.isNotEmpty(msgtype)&&"2".equals(msgtype);
	}
	
	/**
	 * Requires title, sendtype and msgtype, while sendname and groupname are optional; a missing
	 * required key, invalid JSON or an empty string returns null.
	 */
	public static ImNotify parse(String str){
		
		if(StringUtils.isNotEmpty(str)){
			
			try {
				JSONObject json = new JSONObject(str);
				
				ImNotify te = new ImNotify();
				te.setTitle(json.getString("title"));
				if(json.has("sendname")){
					te.setSendname(json.getString("sendname"));
				}
				if(json.has("groupname")){
					te.setGroupname(json.getString("groupname"));
				}
				te.setSendtype(json.getString("sendtype"));
				te.setMsgtype(json.getString("msgtype"));
				
				return te;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	
	/**
	 * Reads titlehead into title, title into sendname and groupid into groupname; sendtype and
	 * msgtype stay null, so getDisplayTitleHead gives its default and getNoticeFrom gives null.
	 */
	public static ImNotify parsefhim(String str) {
		if (StringUtils.isNotEmpty(str)) {
			try {
				JSONObject json = new JSONObject(str);

				ImNotify te = new ImNotify();
				te.setTitle(json.getString("titlehead"));
				if (json.has("title")) {
					te.setSendname(json.getString("title"));
				}
				if (json.has("groupid")) {
					te.setGroupname(json.getString("groupid"));
				}
				return te;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public void setPushid(String pushid) {
		this.pushid = pushid;
	}


	public void setSendname(String sendname) {
		this.sendname = sendname;
	}

	public void setSendtype(String sendtype) {
		this.sendtype = sendtype;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * 显示推送通知时，显示的titlehead
	 */
	public String getDisplayTitleHead(){
		
		// Text uses title; file, voice and image use sendname, a colon and a bracketed label,
		// which starts with "null" if sendname was absent; other msgtype values keep the default
		// heading.
		String head = "您有新消息";
		if(isTxt()){
			
			head = title;
		}else if(isFile()){
			
			head = sendname+":[文件]";
		}else if(isVoice()){
			
			head = sendname+":[语音]";
		}else if(isImage()){
			
			head = sendname+":[图片]";
		}
		return head;
	}
	
	/**
	 * 判断推送是来自个人还是来自群组
	 */
	public String getNoticeFrom(){
		if(isPersonal()){
			
			return sendname;
		}else if(isGroup()){
			
			return groupname;
		}
		return null;
	}
}
