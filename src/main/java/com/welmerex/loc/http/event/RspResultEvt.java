/*
 * Parses an XML reply under type 204 and records only the result code; the code's value does not
 * affect success, only whether the reply loads.
 */
package com.welmerex.loc.http.event;

import com.welmerex.loc.util.XmlNode;

public class RspResultEvt extends RspBaseEvt
{
	private String resultCode;

	public RspResultEvt()
	{
		super(204);
		resultCode = "";
	}

	@Override
	public boolean parseResponse(String response)
	{
		XmlNode msg = new XmlNode();
		
		//根据返回参数是否为xml判断参数是否丢失
		if(!msg.loadFromString(response))
		{
			this.success = false;
		}
		else
		{
			try
			{
				this.resultCode = msg.getChildText("resultcode");
			}
			catch (Exception e)
			{
				this.success = false;
			}
		}

		return this.success;
	}
}
