package com.welmerex.loc.http.event;

import com.welmerex.loc.util.XmlNode2;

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
		XmlNode2 msg = new XmlNode2();
		// Failure is reported only for non-XML text or a throw while reading resultcode.
		if(!msg.loadFromString(response))
		{
			this.success = false;
		}
		else
		{
			try
			{
				// The code is stored but not checked, so any value counts as success.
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
