/*
 * After the base class has parsed the body, a result code of "0" makes this class read "encrykey"
 * and pass it to the crypto interface through setPws.
 */
package com.welmerex.mobileark.crpto.http.message;

import android.util.Log;

import com.welmerex.mobileark.crpto.api.CryptoSDKManager;

import org.apache.http.HttpResponse;
import org.json.JSONException;

public class LoginRes extends BaseJsonResponseMsg 
{

	private static final String TAG = "LoginRes";

	public String getResultcode() {
		return resultcode;
	}

	public void init(HttpResponse httpresponse) 
	{
		super.init(httpresponse);
		
		// the response body carries the encryption key, so only the result code is logged
		Log.d(TAG, "resultcode: " + resultcode);
		
		if(isOK())
		{
			try
			{
				// If the key is missing or is not a string, the exception is thrown before setPws,
				// so no key is stored; only a missing key is caught here.
				String encryKey = (String) jso.get("encrykey");
				CryptoSDKManager.getInstance().getCryptoInterface().setPws(encryKey);
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
}
