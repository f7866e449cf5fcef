/*
 * Base for the request objects in this package: a subclass passes an event code to the
 * constructor, and callers then ask it for the endpoint URL, the header list and the body. The URL
 * is built from the PersonInfo host and port, using the upload path for the log-upload code and
 * the plain client path for the two document codes, then cached in url. Headers start with a fixed
 * set plus a Cookie carrying either the token or the login credentials. Subclasses call this
 * header method and then append their own cmd or upload headers to the same shared headList.
 */
package com.welmerex.mobiark.mcm.http.event;

import android.content.Context;

import com.welmerex.mobiark.mcm.PersonInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;

public abstract class BaseRequest {
	
	private static final String HTTPS = "https://";
	private static final String RELATEURL_EMP = "/client";
	private static final String UPLOADURL_EMP = "/clientupload";
	private static final String PROPERTY_SECRETFLAG = "Secretflag";
	private static final String PROPERTY_USER_AGENT = "User-Agent";
	private static final String PROPERTY_COOKIE = "Cookie";
	protected static final String PROPERTY_CMD = "cmd";
	protected static final String PROPERTY_VERSION = "version";
	private static final String PROPERTY_GZIP = "gzip";
	private static final String PROPERTY_ACCEPT_ENCODING = "Accept-Encoding";
	protected static final String PROTOCAL_VERSION = "1.0.0";
	private static final String PROPERTY_CONNECTION = "Connection";
	private static final String PROPERTY_KEEP_ALIVE = "keep-alive";
	public static final String PROPERTY_SESSIONID = "sessionid";
	
	public static final int EVE_GETDOCUMENTLIST = 0x4002;
	/*获取下载URL或者在线预览URL*/
	public static final int EVE_GETDOCDOWNLOADURLORPREVIEWURL = 0x4006;
	/*日志文件上传*/
	public static final int EVE_LOGFILEUPLOAD = 0x9003;
	
	protected int eventType;
	public BaseRequest(int eventType){
		this.eventType = eventType;
	}

	public String getEmpServerUrl(int eventType,PersonInfo ali){
    	StringBuffer sb = new StringBuffer();
    	
    	String ip = ali.getIp();
    	String port = ali.getPort();
		if(eventType == EVE_GETDOCUMENTLIST){
        	sb.append(HTTPS).append(ip).append(":").append(port).append(RELATEURL_EMP);
        }
		
		if(eventType == EVE_GETDOCDOWNLOADURLORPREVIEWURL){
        	sb.append(HTTPS).append(ip).append(":").append(port).append(RELATEURL_EMP);
        }
		
		if(eventType == EVE_LOGFILEUPLOAD){
        	sb.append(HTTPS).append(ip).append(":").append(port).append(UPLOADURL_EMP);
        }
        
        return sb.toString();
    }

	/**
	 * The default body is null; the document-list and download-URL events override it with JSON
	 * text.
	 */
	public String getHttpReqBody(){
		return null;
	}
	
	protected ArrayList headList = new ArrayList();
	public ArrayList getHttpReqHead(PersonInfo ali, Context context) {
		headList.add(new BasicHeader(PROPERTY_USER_AGENT,"GAEA-Client"));
		headList.add(new BasicHeader(PROPERTY_CONNECTION,PROPERTY_KEEP_ALIVE));
		headList.add(new BasicHeader(PROPERTY_ACCEPT_ENCODING,PROPERTY_GZIP));
		headList.add(new BasicHeader(PROPERTY_SECRETFLAG,"false"));
		// A non-null token takes precedence, and loginid, password and ecid are sent only when the
		// token is null.
		if(ali.getToken()!=null){
			headList.add(new BasicHeader(PROPERTY_COOKIE,"token = "+ ali.getToken()+";serverip = "+ ali.getIp()));
		}else{
			headList.add(new BasicHeader(PROPERTY_COOKIE, "loginid = " + ali.getLoginid() 
					+ ";password = " + ali.getPassword()+";ecid = "+ali.getEcid()+";serverip = "+ ali.getIp()));
		}
		headList.add(new BasicHeader("serverip",ali.getIp()));
		return headList;
	}

    protected int port = -1;
    public int getPort(PersonInfo loginActivity) {
    	// -1 marks the port as not yet parsed; if the port string fails to parse, the exception is
    	// printed and -1 is returned, so the next call tries again.
    	if(this.port==-1){
        	String port = loginActivity.getPort();
        	try {
				this.port = Integer.valueOf(port);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
		return this.port;
	}
    protected String url;
    public String getUrl(PersonInfo loginActivity) {
    	// Computed once from the constructor's eventType and then reused, so a later PersonInfo
    	// with another host does not change it; setUrl can replace it.
    	if(url == null){
    		url = getEmpServerUrl(eventType, loginActivity);
    	}
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
