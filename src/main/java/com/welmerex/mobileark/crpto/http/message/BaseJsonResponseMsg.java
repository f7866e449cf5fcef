/*
 * Reads a response body as UTF-8 JSON and copies its resultcode and resultmessage into the base
 * fields. isOK is then true only when resultcode is the string "0".
 */
package com.welmerex.mobileark.crpto.http.message;

import android.util.Log;

import com.welmerex.mobileark.crpto.http.ResponseMsg;
import com.welmerex.mobileark.crpto.util.CryptoUtil;

import org.apache.http.HttpResponse;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class BaseJsonResponseMsg extends ResponseMsg 
{

	private HttpResponse httpresponse;
	protected String strResult;
	protected JSONObject jso;
	
	public HttpResponse getHttpresponse() 
	{
		return httpresponse;
	}

	public void init(HttpResponse httpresponse) 
	{
		this.httpresponse = httpresponse;
		try
		{
			strResult = EntityUtils.toString(httpresponse.getEntity(), HTTP.UTF_8);

			if(strResult != null)
			{
				jso = new JSONObject(strResult);
				// The values must be JSON strings: for {"resultcode":0} the cast throws, the catch
				// only logs it, resultcode stays "" and isOK returns false. A missing key throws a
				// JSONException with the same result.
				this.resultcode = (String) jso.get("resultcode");
				this.resultmessage = (String) jso.get("resultmessage");
			}
		}
		catch(Exception e)
		{
			Log.e(getClass().getName(), "presponse ( Error ):  " + httpresponse.getStatusLine().toString(), e);
		}
	}
	
	/**
	 * Ignores the flag set through setOK, so the failures HttpManager records change only the
	 * error info and network-error flag that callers see here.
	 */
	@Override
	public boolean isOK()
	{
		if(CryptoUtil.isNotEmpty(resultcode) && "0".equals(resultcode))
		{
			return true;
		}

		return false;
	}

}
