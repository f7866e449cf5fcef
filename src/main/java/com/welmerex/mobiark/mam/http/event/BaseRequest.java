/*
 * Base for requests sent to the server: it keeps the event type and the SettingInfo that supplies
 * host and port, derives the URL from the event type, and collects shared HTTP headers in
 * headList. Subclasses override getHttpReqBody and extend getHttpReqHead, calling the base version
 * first.
 */
package com.welmerex.mobiark.mam.http.event;

import android.content.Context;

import com.welmerex.mobiark.mam.SettingInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;

/**
 * 服务端请求基类
 */
public abstract class BaseRequest {
	public static final int EVE_APPVERSIONCHECK = 1;
	protected static final String PROTOCAL_VERSION = "1.0.0";

	/**
	 * 协议关键字
	 */
	protected static final String PROPERTY_CMD = "cmd";
	/**
	 * 协议关键字
	 */
	protected static final String PROPERTY_VERSION = "version";
	/**
	 * 协议关键字
	 */
	public static final String PROPERTY_SESSIONID = "sessionid";

	private final String HTTPS = "https://";

	private final String RELATEURL_EMP = "/client";
	/**
	 * 请求关键字
	 */
	private final String PROPERTY_USER_AGENT = "User-Agent";
	/**
	 * 请求关键字
	 */
	private final String PROPERTY_CONNECTION = "Connection";
	/**
	 * 请求关键字
	 */
	private final String PROPERTY_ACCEPT_ENCODING = "Accept-Encoding";
	/**
	 * 请求关键字
	 */
	private final String PROPERTY_SECRETFLAG = "Secretflag";
	/**
	 * 属性
	 */
	private final String PROPERTY_KEEP_ALIVE = "keep-alive";
	/**
	 * 属性 支持使用gzip压缩传输
	 */
	private final String PROPERTY_GZIP = "gzip";

	/**
	 * Every getHttpReqHead call appends to this one list, so calling it twice on the same request
	 * repeats the headers.
	 */
	protected ArrayList headList = new ArrayList();
	protected int eventType;
	protected String url;
	/**
	 * -1 marks the port as not yet parsed; see getPort.
	 */
	protected int port = -1;// 端口
	protected SettingInfo mSettingInfo;

	public BaseRequest(int eventType, SettingInfo settingInfo) {
		this.eventType = eventType;
		this.mSettingInfo = settingInfo;
	}

	/**
	 * 返回emp服务端地址
	 * 
	 * @param type
	 *            协议类型
	 * @return
	 */
	public String getEmpServerUrl(int type) {
		StringBuffer sb = new StringBuffer();
		String ip = mSettingInfo.getIp();
		String port = mSettingInfo.getPort();
		switch (type) {
		case EVE_APPVERSIONCHECK:
			sb.append(HTTPS).append(ip).append(":").append(port)
					.append(RELATEURL_EMP);
			break;
		}
		return sb.toString();

	}

	/**
	 * 拼接请求体
	 * 
	 * @return
	 */
	public String getHttpReqBody() {

		return null;

	}

	/**
	 * 书写请求头
	 * 
	 * @param context
	 * @return
	 */
	public ArrayList getHttpReqHead(Context context) {
		headList.add(new BasicHeader(PROPERTY_USER_AGENT, "GAEA-Client"));
		headList.add(new BasicHeader(PROPERTY_CONNECTION, PROPERTY_KEEP_ALIVE));
		headList.add(new BasicHeader(PROPERTY_ACCEPT_ENCODING, PROPERTY_GZIP));
		headList.add(new BasicHeader(PROPERTY_SECRETFLAG, "false"));

		return headList;

	}

	/**
	 * 获得端口
	 * 
	 * @return
	 */
	public int getPort() {
		// The port string is parsed once and cached. If parsing fails on a null or non-numeric
		// value, port stays -1 and the next call tries again.
		if (port == -1) {
			String portStr = mSettingInfo.getPort();
			try {
				port = Integer.valueOf(portStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return port;
	}

	/**
	 * 获取Url
	 */
	public String getUrl() {
		// Rebuilt from the settings on every call, so a value stored through setUrl is replaced
		// here.
		url = getEmpServerUrl(eventType);
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
