/*
 * Parses an XML reply under type 204, keeping its result code and message text; only unreadable
 * XML or a read error clears the inherited success flag.
 */
package com.welmerex.loc.http.event;

import com.welmerex.loc.util.XmlNode;

public class RspMessageEvt extends RspBaseEvt
{
	private String resultCode;

	public RspMessageEvt()
	{
		super(204);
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
				this.message = msg.getChildText("message");
			}
			catch (Exception e)
			{
				this.success = false;
			}
		}

		return this.success;
	}
}
