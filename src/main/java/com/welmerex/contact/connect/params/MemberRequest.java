/*
 * Prepares the parameters for mapps.contact.member.get: the constructor fills one map with format,
 * version, language, method and a sessionId, getParams returns it directly, and addParam adds or
 * replaces entries in it.
 */
package com.welmerex.contact.connect.params;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.GetMemberResponse;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 通讯录-用户信息接口
 */
public class MemberRequest implements ApiRequest {
	
	private Map params;
	
	/**
	 * sessionId comes from ContactConfig.serverUrl and is "" when that is null or empty, so the
	 * key exists after construction in every case; Global's context must be available before this
	 * runs.
	 */
	public MemberRequest() {
		
		params = new HashMap();
		
		// 格式
		params.put("format", "json");
		
		// 版本号
		params.put("v", "4.2");
		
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
		params.put("method", "mapps.contact.member.get");
		
		// SESSIONID
		params.put("sessionId", TextUtils.isEmpty(ContactConfig.serverUrl)?"":ContactConfig.serverUrl);
		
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
		// Calling it with "method" would replace the API name set in the constructor.
		params.put(key, value);
	}
	
	@Override
	public Class getResponseClass() {
		return GetMemberResponse.class;
	}

	@Override
	public void validate() {
	}
	
	public String toString() {
		return params.toString();
	}

}
