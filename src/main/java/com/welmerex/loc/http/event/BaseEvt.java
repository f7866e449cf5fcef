/*
 * Base for outgoing requests: holds a type code fixed at construction and a body string that stays
 * empty until a subclass builds it.
 */
package com.welmerex.loc.http.event;

public class BaseEvt
{
	protected int type;

	protected String result;

	public String remark;
	public int sequence;
	
	public String getResult()
	{
		return this.result;
	}
	
	public int getType()
	{
		return this.type;
	}

	public BaseEvt(int type)
	{
		this.sequence = 0;
		this.type = type;
		this.result = "";
		this.remark = "";
	}

}
