/*
 * Parses an XML update reply under type 203 into its UpdateInfo: force flag, latest version,
 * message and url.
 */
package com.welmerex.loc.http.event;

import com.welmerex.loc.util.XmlNode;

public class RspUpdateEvt extends RspBaseEvt
{
	private UpdateInfo updateInfo;

	public RspUpdateEvt()
	{
		super(203);
		updateInfo = new UpdateInfo(this);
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
				updateInfo.force = msg.getChildText("force");
				updateInfo.latestVersion = msg.getChildText("latestversion");
				// The reply's msg element fills UpdateInfo.message, not the inherited message
				// field.
				updateInfo.message = msg.getChildText("msg");
				updateInfo.url = msg.getChildText("url");
			}
			catch (Exception e)
			{
				this.success = false;
			}
		}

		return this.success;
	}
}
