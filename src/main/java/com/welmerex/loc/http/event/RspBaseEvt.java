/*
 * Base for parsed server responses: success starts true and the default parseResponse clears it,
 * so each subclass overrides it to accept a reply.
 */
package com.welmerex.loc.http.event;

public class RspBaseEvt
{
	protected boolean success;

	protected int type;

	public int errorCode;

	public String message;

	public int retries;

	public void setSuccess(boolean success)
	{
		this.success = success;
	}
	
	public boolean parseResponse(String response)
	{
		success = false;
		return success;
	}
	
	public int getType()
	{
		return type;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public RspBaseEvt(int type)
	{
		this.success = true;
		this.type = type;
		this.errorCode = -1;
		this.message = "";
		this.retries = 0;
	}

}
