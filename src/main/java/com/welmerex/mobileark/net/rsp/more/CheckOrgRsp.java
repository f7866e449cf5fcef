/*
 * Parses the reply to message number 1000, keeping its serviceport string and reporting result
 * code "12" through isEcidError.
 */
package com.welmerex.mobileark.net.rsp.more;

import android.util.Log;

import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;

import org.apache.http.HttpResponse;
import org.json.JSONException;

public class CheckOrgRsp extends BaseJsonResponseMsg {
	
	String serviceport="";
	
	public CheckOrgRsp() {
		super();
		setMsgno(1000);
	}

	/**
	 * 获取serviceport
	 */
	public String getServiceport() {
		return serviceport;
	}

	public void init(HttpResponse response) {
		super.init(response);
		Log.d("CheckOrgRsp", strResult);
		try {
			// A missing key throws JSONException, which is logged and leaves serviceport at its
			// earlier value, "" on a fresh object.
			serviceport = (String) jso.get("serviceport");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean isEcidError() {
		return "12".equals(resultcode);
	}
}
