/*
 * Base class for request objects. It stores an event type and the settings, and builds the server
 * URL from the settings' host and port. It also supplies a common set of HTTP headers and a null
 * body that subclasses replace. Callers read getUrl, getHttpReqHead and getHttpReqBody to send a
 * request. Headers go into the shared headList field, which subclasses extend after calling the
 * base method.
 */
package com.welmerex.mobiark.sso_v2.http.event;

import android.content.Context;

import com.welmerex.mobiark.sso_v2.SettingInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;

/***********************************************************
 * <br>
 * 文件名称： BaseRequest.java <br>
 * 内容摘要：请求协议的URL，Header，Body基类 <br>
 ***********************************************************/

public abstract class BaseRequest {
	
    /** 获取验证密钥请求*/
	public static final int EVE_GETTOKEN = 1;
	
	/** emp登录协议header中的版本字段*/
	protected static final String PROPERTY_VERSION = "version";
	
	/** emp登录协议header中的cmd字段*/
	protected static final String PROPERTY_CMD = "cmd";
	
	/** sessionid字段*/
	public static final String PROPERTY_SESSIONID = "sessionid";
	
	/** 协议版本号*/
	protected static final String PROTOCAL_VERSION = "1.0.0";
	
	/** 服务器URL*/
	protected String url;
	
	/** https */
	private final String HTTPS = "https://";
	
	/** 服务器转发URL*/
	private final String RELATEURL_EMP = "/client";
	
	/** header:PROPERTY_USER_AGENT*/
	private final String PROPERTY_USER_AGENT = "User-Agent";
	
	/** header:PROPERTY_CONNECTION*/
	private final String PROPERTY_CONNECTION = "Connection";
	
	/** header:PROPERTY_ACCEPT_ENCODING*/
	private final String PROPERTY_ACCEPT_ENCODING = "Accept-Encoding";
	
	/** header:PROPERTY_SECRETFLAG*/
	private final String PROPERTY_SECRETFLAG = "Secretflag";
	
	/** header:Connection*/
	private final String PROPERTY_KEEP_ALIVE = "keep-alive";
	
	/** header:Accept-Encoding*/
	private final String PROPERTY_GZIP = "gzip";
	
	/** header列表*/
	protected ArrayList headList = new ArrayList();
	
	/** 事件类型*/
    protected int eventType;
    
    /** 服务器端口，-1表示尚未读取*/
    protected int port = -1;
	
    /** Initialization info*/
    protected SettingInfo mSettingInfo;

	public BaseRequest(int eventType, SettingInfo pSettingInfo) {
		this.eventType = eventType;
		this.mSettingInfo = pSettingInfo;
	}

	/**
	 * 获取服务器连接URL
	 * 
	 * @param eventType
	 *            <br>
	 *            事件类型
	 * 
	 * @return String <br>
	 *         服务器URL
	 */
    public String getEmpServerUrl(int eventType) {
		StringBuffer sb = new StringBuffer();
		String ip = mSettingInfo.getIp();
		String port = mSettingInfo.getPort();
		if (eventType == BaseRequest.EVE_GETTOKEN){
			sb.append(HTTPS).
			append(ip).
			append(":").
			append(port).
			append(RELATEURL_EMP);
		}
		
		return sb.toString();
	}

	/**
	 * 获取发送数据，子类重载
	 * 
	 * @return String<br>
	 *         发送数据
	 */
    public String getHttpReqBody() {
		return null;
	}

	/**
	 * 取协议头
	 * 
	 * @param pContext
	 *            <br>
	 *            上下文
	 * @return ArrayList <br>
	 *         协议头
	 */
    public ArrayList getHttpReqHead(Context pContext) {
		// Adds four fixed headers to headList and returns that same list object, so a subclass can
		// append its own headers after calling this method.
		headList.add(new BasicHeader(PROPERTY_USER_AGENT, "GAEA-Client"));
		headList.add(new BasicHeader(PROPERTY_CONNECTION, PROPERTY_KEEP_ALIVE));
		headList.add(new BasicHeader(PROPERTY_ACCEPT_ENCODING, PROPERTY_GZIP));
		headList.add(new BasicHeader(PROPERTY_SECRETFLAG, "false"));
		return headList;
	}

	/**
	 * 获取和服务器建立的连接端口
	 * 
	 * @return int<br>
	 *         对应服务器的端口
	 */
    public int getPort() {
		// The port is parsed once and cached. If the setting is not a number, the exception is
		// printed, port stays -1, and the next call tries again.
		if(port == -1){
			String mPort = mSettingInfo.getPort();
			try {
				port = Integer.valueOf(mPort);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return port;
	}
    
	public String getUrl() {
		// Rebuilds url from the settings on every call, so a value passed to setUrl is replaced
		// here.
		url = getEmpServerUrl(eventType);
		return url;
	}
	
	public void setUrl(String url){
		this.url = url;
	}
}
