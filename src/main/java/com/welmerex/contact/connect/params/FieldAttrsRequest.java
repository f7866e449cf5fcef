/*
 * Assembles the parameters for mapps.contact.getfieldattrs in a single map built by the
 * constructor and returned as-is by getParams, so entries put with addParam after construction
 * travel with the same request.
 */
package com.welmerex.contact.connect.params;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.GetFieldattrsResponse;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 字段属性接口
 */
public class FieldAttrsRequest implements ApiRequest {
	
	private Map params;
	
	/**
	 * Reads the locale through Global's context, which must already be available; the sessionId
	 * entry is copied from ContactConfig.serverUrl and becomes "" when that is null or empty, so
	 * the key is present either way.
	 */
	public FieldAttrsRequest() {
		
		params = new HashMap();
		
		// 格式
		params.put("format", "json");
		
		// 版本号
		params.put("v", "3.0");
		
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
		params.put("method", "mapps.contact.getfieldattrs");
		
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
		// put replaces an existing value, e.g. addParam("format", "xml") overrides "json".
		params.put(key, value);
	}
	
	@Override
	public Class getResponseClass() {
		return GetFieldattrsResponse.class;
	}

	@Override
	public void validate() {
	}

	public String toString() {
		return params.toString();
	}
}
