/*
 * Builds the login request: a single header cmd=DATAAUTH and a JSON body holding version "1.0.0",
 * username, ecid, appid set to the package name, and either secrettoken or password.
 */
package com.welmerex.mobileark.crpto.http.message;

import com.welmerex.mobileark.crpto.http.RequestMsg;
import com.welmerex.mobileark.crpto.util.CryptoUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginReq extends RequestMsg 
{
	private String userName;
	private String password;// sent when no token is given
	private String ecid;
	private String token;// sent instead of the password when present
	private String packageName;

	public LoginReq(String userName, String password, String ecid, String token, String packageName) 
	{
		super();
		this.userName = userName;
		this.password = password;
		this.ecid = ecid;
		this.token = token;
		this.packageName = packageName;
	}

	@Override
	public List getParams() 
	{
		// sendMessage never reads this, so null does not affect the request.
		return null;
	}

	@Override
	public String getHttpReqBody() 
	{
		StringBuffer buf = new StringBuffer();
		JSONObject json = new JSONObject();
		
		try 
		{
			json.put("version", "1.0.0");
			// org.json's put removes the key when the value is null, so a null userName, ecid or
			// packageName leaves that field out of the body.
			json.put("username", userName);
			json.put("ecid", ecid);

			// For an empty token the password goes in instead, even when the password is null, in
			// which case neither credential is sent.
			if(CryptoUtil.isNotEmpty(token))
			{
				json.put("secrettoken", token);
			}
			else
			{
				json.put("password", password);
			}
			
			json.put("appid", packageName);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		buf.append(json.toString());
		return buf.toString();
	}

	@Override
	public ArrayList getHttpReqHead() 
	{
		ArrayList headers = new ArrayList();
		headers.add(new BasicHeader("cmd", "DATAAUTH"));

		return headers;
	}

}
