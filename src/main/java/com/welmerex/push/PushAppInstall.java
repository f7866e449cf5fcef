/*
 * Holds an app install or uninstall push message parsed from JSON. parse requires appid, apptype
 * and type, while appversion, title and titlehead are optional. isInstall and isUnInstall classify
 * the message by its type string.
 */
package com.welmerex.push;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PushAppInstall implements Serializable{
	
	/**
	 * The two type values recognised; any other value makes both isInstall and isUnInstall false.
	 */
	private static final String STR_INSTALL = "appinstall";
	private static final String STR_UNINSTALL = "appuninstall";
	private String title;
	private String titleHead;
	private String appType;
	private String appid;
	private String appVersion;
	//推送消息类型（是什么信息的推送  关联了两种意义）
	private String type;
	
	
	public String getAppType() {
		return appType;
	}


	public String getAppVersion() {
		return appVersion;
	}


	public String getAppid() {
		return appid;
	}


	public String getTitle() {
		return title;
	}

	public String getTitleHead() {
		return titleHead;
	}

	public String getType() {
		return type;
	}

	
	
	public boolean isInstall(){
		
		return StringUtils.isNotEmpty(type)&&STR_INSTALL.equals(type);
	}
	
	public boolean isUnInstall(){
		
		return StringUtils.isNotEmpty(type)&&STR_UNINSTALL.equals(type);
	}
	
	
	
	/**
	 * 解析
	 */
	public static PushAppInstall parse(String str){
		
		if(StringUtils.isNotEmpty(str)){
			
			try {
				JSONObject json = new JSONObject(str);
				
				PushAppInstall te = new PushAppInstall();
				
				// A missing appid, apptype or type throws JSONException, which is caught below so
				// parse returns null; for example {"appid":"7","apptype":"x"} yields null because
				// type is absent.
				te.setAppid(json.getString("appid"));
				te.setAppType(json.getString("apptype"));
				// Each optional key sits in its own try, so a missing one leaves its field null
				// without aborting the parse; only a missing title prints a stack trace.
				try{
					te.setAppVersion(json.getString("appversion"));
				}catch(Exception e){}
				
				try{
				te.setTitle(json.getString("title"));
				}catch(Exception e){e.printStackTrace();}
				try{
				te.setTitleHead(json.getString("titlehead"));
				}catch(Exception e){}
				te.setType(json.getString("type"));
				
				return te;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public void setAppType(String appType) {
		this.appType = appType;
	}


	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}


	public void setAppid(String appid) {
		this.appid = appid;
	}



	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setTitleHead(String titleHead) {
		this.titleHead = titleHead;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
}
