/*
 * Reads the upload index the server returns after a log file upload, using the inherited isOK to
 * decide success.
 */
package com.welmerex.mobileark.net.rsp.more;

import com.welmerex.util.LogUtil;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;

public class LogFileUpLoadRsp extends BaseJsonResponseMsg
{

	public LogFileUpLoadRsp()
	{
		super();
		setMsgno(1038);
	}

	public String upLoadIndex;

	public String getUpLoadIndex()
	{
		return upLoadIndex;
	}

	@Override
	public void init(HttpResponse response)
	{
		super.init(response);
		// The raw reply is logged only when it is non-empty.
		if(StringUtils.isNotEmpty(strResult))
		{
			LogUtil.d("LogFileUpLoadRsp", strResult);
		}
		if(isOK())
		{
			try
			{
				// A missing index key is logged and leaves upLoadIndex null.
				upLoadIndex = jso.getString("index");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
