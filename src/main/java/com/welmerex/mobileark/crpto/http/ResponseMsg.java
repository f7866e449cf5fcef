/*
 * Holds the outcome of one HTTP exchange: HttpManager calls init with a 200 response, or sets the
 * flags and error text when the request fails. isOK starts true and isNetWorkError false, so an
 * object that no error path touched reads as successful.
 */
package com.welmerex.mobileark.crpto.http;

import org.apache.http.HttpResponse;

public abstract class ResponseMsg 
{
	/**
	 * Empty rather than null until a subclass's init assigns them.
	 */
	protected String resultcode = "";
	protected String resultmessage = "";
	
	private String errInfo;
	
	// whether the resp is ok
	private boolean isOK = true;
	//是否是网络连接超时
	private boolean isNetWorkError = false;

	public String getErrInfo() 
	{
		return errInfo;
	}

	public String getResultcode() 
	{
		return resultcode;
	}

	public String getResultmessage() 
	{
		return resultmessage;
	}

	//parse the http response

	public abstract void init(HttpResponse httpResponse);

	public boolean isNetWorkError() 
	{
		return isNetWorkError;
	}

	public boolean isOK() 
	{
		return isOK;
	}

	public void setErrInfo(String errInfo) 
	{
		this.errInfo = errInfo;
	}

	public void setNetWorkError(boolean isNetWorkError) 
	{
		this.isNetWorkError = isNetWorkError;
	}

	public void setOK(boolean isOK) 
	{
		this.isOK = isOK;
	}

	public void setResultcode(String resultcode) 
	{
		this.resultcode = resultcode;
	}

	public void setResultmessage(String resultmessage) 
	{
		this.resultmessage = resultmessage;
	}

}
