/*
 * Prepares the parameters for mapps.contact.privilege.get: the constructor writes format, version,
 * language, method and a sessionId into one map, which getParams returns directly and addParam can
 * extend or overwrite.
 */
package com.welmerex.contact.connect.params;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.GetPrivilegeResponse;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 通讯录权限接口
 */
public class PrivilegeRequest implements ApiRequest {
	
	private Map params;
	
	/**
	 * sessionId is copied from ContactConfig.serverUrl and is "" when that is null or empty; the
	 * locale comes from Global's context, which must be available before construction.
	 */
	public PrivilegeRequest() {
		
		params = new HashMap();
		
		// 格式
		params.put("format", "json");
		
		// 版本号
		params.put("v", "2.1");
		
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
		params.put("method", "mapps.contact.privilege.get");
		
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
		params.put(key, value);
	}
	
	@Override
	public Class getResponseClass() {
		return GetPrivilegeResponse.class;
	}

	@Override
	public void validate() {
	}

	public String toString() {
		// Prints the current map, e.g. {format=json, v=2.1, ...}, in HashMap's unspecified key
		// order.
		return params.toString();
	}
	
}
