/*
 * Builds the parameters for mapps.im.member.getfrequentcontacts; the constructor sets format,
 * version, language and method without any sessionId, and the resulting map is shared by
 * getParams, addParam and toString.
 */
package com.welmerex.contact.connect.params;

import android.content.res.Configuration;

import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.GetIMFrequentcontactsResponse;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * @description IM常用联系人接口
 */
public class ImFrequentContactsRequest implements ApiRequest {
	
	/**
	 * One map per request object, created in the constructor and handed out directly rather than
	 * copied.
	 */
	private Map params;
	
	public ImFrequentContactsRequest() {
		
		params = new HashMap();
		
		// 格式
		params.put("format", "json");
		
		// 版本号
		params.put("v", "3.2");
		
		Configuration config = Global.getInstance().getContext().getResources().getConfiguration();
		// zh为0,en为1,其他为0
		String language = config.locale.getLanguage();
		// Only "en" (in any letter case) maps to "1"; "zh" and all other languages map to "0".
		if ("zh".equalsIgnoreCase(language)) 
			params.put("language", "0");
		else if ("en".equalsIgnoreCase(language)) 
			params.put("language", "1");
		else 
			params.put("language", "0");
		
		// API接口名称
		params.put("method", "mapps.im.member.getfrequentcontacts");
		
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
		return GetIMFrequentcontactsResponse.class;
	}

	@Override
	public void validate() {
	}

	public String toString() {
		return params.toString();
	}
}
