/*
 * Builds the parameters for mapps.contact.online.addfriendsearch: beyond the common format,
 * version, language, method and sessionId entries, the constructor stores the limit and from
 * numbers and the search condition, and the same map is returned by getParams.
 */
package com.welmerex.contact.connect.params;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.GetOnlineAddfriendSearchResponse;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 添加好友搜索接口
 */
public class OnlineAddFriendSearchRequest implements ApiRequest {
	
	private Map params;
	
	public OnlineAddFriendSearchRequest(int limit, int from, String condition) {
		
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
		params.put("method", "mapps.contact.online.addfriendsearch");
		
		// SESSIONID
		params.put("sessionId", TextUtils.isEmpty(ContactConfig.serverUrl)?"":ContactConfig.serverUrl);
		
		// Integers become decimal strings by concatenation, e.g. limit 20 gives "20" and from 0
		// gives "0"; negative numbers keep their sign, as in "-1".
		params.put("limit", limit+"");
		
		params.put("from", from+"");
		
		// Stored as given; a null condition is kept as a null value, which HashMap allows.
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
		return GetOnlineAddfriendSearchResponse.class;
	}

	@Override
	public void validate() {
	}

	public String toString() {
		return params.toString();
	}
}
