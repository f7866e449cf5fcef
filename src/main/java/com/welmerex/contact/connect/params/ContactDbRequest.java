/*
 * Builds the parameter map for the mapps.contact.getdb call: the constructor fills it with format,
 * version, a language code and the method name, getParams returns that same map, and addParam can
 * add or overwrite entries before it is used.
 */
package com.welmerex.contact.connect.params;

import android.content.res.Configuration;

import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.GetDBResponse;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 通讯录数据库接口
 */
public class ContactDbRequest implements ApiRequest {
	
	private Map params;
	
	public ContactDbRequest() {
		
		params = new HashMap();
		
		// 格式
		params.put("format", "json");
		
		// 版本号
		params.put("v", "3.0");
		
		Configuration config = Global.getInstance().getContext().getResources().getConfiguration();
		// zh为0,en为1,其他为0
		String language = config.locale.getLanguage();
		// Evaluated once at construction, so a later locale change is not picked up; any language
		// other than "en", such as "fr", falls back to "0".
		if ("zh".equalsIgnoreCase(language)) 
			params.put("language", "0");
		else if ("en".equalsIgnoreCase(language)) 
			params.put("language", "1");
		else 
			params.put("language", "0");
		
		// API接口名称
		params.put("method", "mapps.contact.getdb");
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
		return GetDBResponse.class;
	}

	@Override
	public void validate() {
	}
	
	public String toString() {
		return params.toString();
	}

}
