/*
 * Parses an XML reply under type 201 and records its result code; success is cleared only when
 * loading as XML or reading fails.
 */
package com.welmerex.loc.http.event;

import com.welmerex.loc.util.XmlNode;

public class RspSimpleEvt extends RspBaseEvt
{
	private String resultCode;

	public RspSimpleEvt()
	{
		super(201);
		resultCode = "";
	}

	@Override
	public boolean parseResponse(String response)
	{
		XmlNode msg = new XmlNode();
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
