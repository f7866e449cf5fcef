/*
 * Holds a plain push notification with a title, a heading, a category and a push serial number.
 * parse builds one from JSON that must hold both title and titlehead, and returns null for an
 * empty string, invalid JSON or a missing key. notifyType stays NORMAL and pushid stays null
 * unless a caller sets them, since parse reads neither.
 */
package com.welmerex.push;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Notify implements Serializable{

	/**
	 * Categories a caller can assign with setNotifyType; no JSON key shown here maps to them.
	 */
	public enum NOTIFY_TYPE {
		/**
		 * 普通类型
		 */
		NORMAL,
		/**
		 * 事件管理
		 */
		EVENT,
		
		/**
		 * 元件告警
		 */
		ALARM,
		
		/**
		 * 服务通知
		 */
		NOTICE,
		/**
		 * 关注频道
		 */
		CHANNEL
	}

	private String title;
	
	private NOTIFY_TYPE notifyType = NOTIFY_TYPE.NORMAL;
	
	private String titleHead;
	//推送流水号
	private String pushid;

	public Notify() {
		super();
	}

	
	
	public static Notify parse(String str){
		
		if(StringUtils.isNotEmpty(str)){
			
			try {
				JSONObject json = new JSONObject(str);
				
				Notify te = new Notify();
				te.setTitle(json.getString("title"));
				te.setTitleHead(json.getString("titlehead"));
				
				return te;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public NOTIFY_TYPE getNotifyType() {
		return notifyType;
	}



	public String getPushid() {
		return pushid;
	}




	public String getTitle() {
		return title;
	}




	public String getTitleHead() {
		return titleHead;
	}
	
	public void setNotifyType(NOTIFY_TYPE notifyType) {
		this.notifyType = notifyType;
	}

	
	public void setPushid(String pushid) {
		this.pushid = pushid;
	}




	public void setTitle(String title) {
		this.title = title;
	}




	public void setTitleHead(String titleHead) {
		this.titleHead = titleHead;
	}
}
