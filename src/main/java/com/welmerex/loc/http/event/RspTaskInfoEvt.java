/*
 * Parses the XML task reply under type 202, recording its result code, message and status. For
 * status 0 or 2, it builds an AppConfig from the taskinfo child element. Any failure while reading
 * clears the inherited success flag, which is never set back to true.
 */
package com.welmerex.loc.http.event;

import com.welmerex.loc.config.AppConfig;
import com.welmerex.loc.util.XmlNode;

public class RspTaskInfoEvt extends RspBaseEvt
{
	/**
	 * Stays null unless a reply with status 0 or 2 and a taskinfo child has been parsed.
	 */
	private AppConfig taskInfo;

	private String resultCode;

	private String status;

	private String extra;

	public RspTaskInfoEvt()
	{
		super(202);
		resultCode = "";
		status = "";
		extra = "";
	}

	public String getResultCode()
	{
		return resultCode;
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
				XmlNode node;

				this.resultCode = msg.getChildText("resultcode");
				this.message = msg.getChildText("message");
				
				status = msg.getChildText("status");
				// Status comparison ignores case. Other statuses, or an absent taskinfo element,
				// leave the task settings untouched and still count as success.
				if(
					"0".equalsIgnoreCase(status)
					|| "2".equalsIgnoreCase(status)
				)
				{
					node = msg.getChild("taskinfo");
					if(node != null)
					{
						try
						{
							taskInfo = new AppConfig();
							taskInfo.cellIdFrequency = node.getChildText("cellidfrequence");
							taskInfo.gpsFrequency = node.getChildText("gpsfrequence");
							taskInfo.wifiFrequency = node.getChildText("wififrequence");
							taskInfo.reportFrequency = node.getChildText("reportfrequence");
							taskInfo.startDate = node.getChildText("startdate");
							taskInfo.endDate = node.getChildText("enddate");
							taskInfo.weekFilter = node.getChildText("weekfilter");
							taskInfo.timeFilter = node.getChildText("timefilter");
							taskInfo.reportId = node.getChildText("reportid");
							taskInfo.taskId = node.getChildText("taskid");
							taskInfo.gpsTimeout = node.getChildText("gpstimeout");
							taskInfo.valid = true;
						}
						catch(Exception e)
						{
							this.success = false;
						}
					}
				
				}
			}
			catch (Exception e)
			{
				this.success = false;
			}
		}

		return this.success;
	}
}
