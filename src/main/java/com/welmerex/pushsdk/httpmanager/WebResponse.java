/*
 * Holds one request's outcome: text body or saved-file path, status, headers and length; status
 * constants mix HTTP codes with local codes 1000–1002.
 */
package com.welmerex.pushsdk.httpmanager;

import java.util.LinkedHashMap;

public class WebResponse {
	public final static int HTTP_CONTIMEOUT = 1001;
	public final static int HTTP_SOTIMEOUT = 1000;
	public final static int HTTP_OTHER = 1002;
	public final static int HTTP_CANCELED = 1002;
	public final static int HTTP_NOTEXIST = 404;
	public final static int HTTP_SUCCESS = 200;

	public String body = "";
	public String bodyFilepath="";// body相关的文件路径
	public int statusCode;
	public LinkedHashMap headers;
	public int bodyLength;

	
}
