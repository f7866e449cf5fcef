/*
 * Request carrying a type, key and value under type code 0.
 */
package com.welmerex.loc.http.event;

public class ReqLocationEvt extends BaseEvt
{
	
	public String requestType;
	
	public String requestKey;
	
	public String requestValue;

	protected ReqLocationEvt()
	{
		super(0);
	}
}
