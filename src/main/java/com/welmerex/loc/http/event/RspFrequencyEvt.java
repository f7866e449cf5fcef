/*
 * Parses an XML reply under type 203. A reply with resultcode 1 reports failure and carries a
 * message. Any other reply carries scheduling values, which are copied into the AppConfig and
 * marked valid. The raw reply is kept so toString can return it.
 */
package com.welmerex.loc.http.event;

import com.welmerex.loc.config.AppConfig;
import com.welmerex.loc.util.XmlNode;

public class RspFrequencyEvt extends RspBaseEvt
{
	private AppConfig taskInfo;
	private String rawResponse;
	public RspFrequencyEvt()
	{
		super(203);
		taskInfo = null;
		resultCode = "";
		taskInfo = new AppConfig();
	}

	@Override
	public boolean parseResponse(String response)
	{
		XmlNode msg = new XmlNode();
		this.rawResponse = response;
		
		// Success is only ever cleared here, never set back to true, so a failed parse stays
		// failed on this instance.
		if(!msg.loadFromString(response))
		{
			this.success = false;
		}
		else
		{
			resultCode = msg.getChildText("resultcode");
			// Any result code other than 1, including an empty one, is treated as carrying
			// settings.
			if(resultCode.equals("1"))
			{
				this.success = false;
				this.message = msg.getChildText("message");
			}
			else
			{
				try
				{
					taskInfo.cellIdFrequency = msg.getChildText("cellidfrequence");
					taskInfo.gpsFrequency = msg.getChildText("gpsfrequence");
					taskInfo.wifiFrequency = msg.getChildText("wififrequence");
					taskInfo.reportFrequency = msg.getChildText("reportfrequence");
					taskInfo.startDate = msg.getChildText("startdate");
					taskInfo.endDate = msg.getChildText("enddate");
					taskInfo.weekFilter = msg.getChildText("weekfilter");
					taskInfo.timeFilter = msg.getChildText("timefilter");
					taskInfo.reportId = msg.getChildText("reportid");
					taskInfo.taskId = msg.getChildText("taskid");
					taskInfo.gpsTimeout = msg.getChildText("gpstimeout");
					
					taskInfo.valid = true;
				}
				catch (Exception e)
				{
					this.success = false;
				}
			}
		}

		return this.success;
	}

	private String resultCode;
	
	@Override
	public String toString()
	{
		return rawResponse == null ? "" : rawResponse;
	}

}
