/*
 * Assembles the parameters for mapps.contact.online.search: the common format, version, language,
 * method and sessionId entries followed by limit, from and condition, kept in one map that
 * getParams returns and addParam can change.
 */
package com.welmerex.contact.connect.params;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.GetOnlineSearchResponse;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 搜索接口
 */
public class OnlineSearchRequest implements ApiRequest {
	
	private Map params;
	
	/**
	 * The locale is read via Global's context, which must be available first; sessionId is ""
	 * whenever ContactConfig.serverUrl is null or empty.
	 */
	public OnlineSearchRequest(int limit, int from, String condition) {
		
		params = new HashMap();
		
		// 格式
		params.put("format", "json");
		
		// 版本号
		params.put("v", "1.1");
		
		Configuration config = Global.getInstance().getContext().getResources().getConfiguration();
		// zh为0,en为1,其他为0
		String language = config.locale.getLanguage();
		if ("zh".equalsIgnoreCase(language)) 
			params.put("language", "0");
		else if ("en".equalsIgnoreCase(language)) 
			params.put("language", "1");
		else 
			params.put("language", "0");
		
		// API接口名称
		params.put("method", "mapps.contact.online.search");
		
		// SESSIONID
		params.put("sessionId", TextUtils.isEmpty(ContactConfig.serverUrl)?"":ContactConfig.serverUrl);
		
		// Numbers are turned into text by concatenation, e.g. limit 10 and from 20 give "10" and
		// "20".
		params.put("limit", limit+"");
		
		params.put("from", from+"");
		
		// Stored as passed; null stays null in the map.
		params.put("condition", condition);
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
		return GetOnlineSearchResponse.class;
	}

	@Override
	public void validate() {
	}

	public String toString() {
		return params.toString();
	}
}
