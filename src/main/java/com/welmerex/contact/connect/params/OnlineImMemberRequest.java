/*
 * Builds the parameters for mapps.contact.online.immember: the common format, version, language,
 * method and sessionId entries plus the im_account passed to the constructor, all held in one map
 * that getParams exposes and addParam can extend.
 */
package com.welmerex.contact.connect.params;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.GetOnlineImMemberResponse;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 获取通过im账号获取人员信息接口
 */
public class OnlineImMemberRequest implements ApiRequest {
	
	private Map params;
	
	public OnlineImMemberRequest(String imAccount) {
		
		params = new HashMap();
		
		// 格式
		params.put("format", "json");
		
		// 版本号
		params.put("v", "1.0");
		
		// Reads the locale through Global's context, so that context must exist before
		// construction.
		Configuration config = Global.getInstance().getContext().getResources().getConfiguration();
		// zh为0,en为1,其他为0
		String language = config.locale.getLanguage();
		// Case-insensitive; "en" gives "1", any other language "0".
		if ("zh".equalsIgnoreCase(language)) 
			params.put("language", "0");
		else if ("en".equalsIgnoreCase(language)) 
			params.put("language", "1");
		else 
			params.put("language", "0");
		
		// API接口名称
		params.put("method", "mapps.contact.online.immember");
		
		// SESSIONID
		params.put("sessionId", TextUtils.isEmpty(ContactConfig.serverUrl)?"":ContactConfig.serverUrl);
		
		// Put without checking, so a null or empty imAccount is still stored under im_account.
		params.put("im_account", imAccount);
	}
	
	@Override
	public Map getParams() {
		return params;
	}

	/**
	 * 手动添加参数
	 * @param key
	 * @param value
	 */
	public void addParam(String key, String value) {
		params.put(key, value);
	}
	
	@Override
	public Class getResponseClass() {
		return GetOnlineImMemberResponse.class;
	}

	@Override
	public void validate() {
	}

	public String toString() {
		return params.toString();
	}
}
