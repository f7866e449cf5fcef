/*
 * Builds the app version check request: the constructor stores five identifiers, getHttpReqBody
 * serialises them as one JSON object, and getHttpReqHead adds the command header after the common
 * headers from BaseRequest.
 */
package com.welmerex.mobiark.mam.http.event;

import android.content.Context;

import com.welmerex.mobiark.mam.SettingInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用版本检查请求
 */
public class AppVersionCheckReq extends BaseRequest {

	private String mAppId;
	private String mEcid;
	private String mAppVersion;
	private String mAppType;
	private String mEsn;

	public AppVersionCheckReq(SettingInfo settingInfo,String appId,String emcid,String appversion,String apptype,String esn) {
		super(EVE_APPVERSIONCHECK,settingInfo);
		this.mAppId=appId;
		this.mEcid=emcid;
		this.mAppVersion=appversion;
		this.mAppType=apptype;
		this.mEsn=esn;
	}

	@Override
	public String getHttpReqBody() {
		StringBuffer sb = new StringBuffer();
		JSONObject dataJSO = new JSONObject();
		try {
			// The body always carries the fixed "version" value "4.0". org.json's put with a null
			// value leaves that key out, so a null field is omitted rather than sent as null.
			dataJSO.put("version", "4.0");
			dataJSO.put("appid", mAppId);
			dataJSO.put("ecid", mEcid);
			dataJSO.put("appversion", mAppVersion);
			dataJSO.put("apptype", mAppType);
			dataJSO.put("esn", mEsn);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sb.append(dataJSO.toString());
		return sb.toString();
	}

	@Override
	public ArrayList getHttpReqHead(Context context) {
		// The super call comes first so the four common headers precede cmd in headList.
		super.getHttpReqHead(context);
		headList.add(new BasicHeader("cmd", "APPVRESIONCHECK"));
		return headList;
	}

}
