/*
 * Describes a request for HttpManager.sendMessage, which posts to getUrl with getHttpReqHead as
 * headers and getHttpReqBody as the body.
 */
package com.welmerex.mobileark.crpto.http;

import java.util.ArrayList;
import java.util.List;

public abstract class RequestMsg 
{
	public abstract List getParams();

	protected String url;

	/** Get the Req's action
	 * @return URL string*/
	public String getUrl() 
	{
		return url;
	}

	public void setUrl(String url) 
	{
		this.url = url;
	}
	
	public abstract String getHttpReqBody();
	
	public abstract ArrayList getHttpReqHead();

}
