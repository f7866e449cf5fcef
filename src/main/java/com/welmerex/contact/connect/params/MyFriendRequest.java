/*
 * Sets up the parameters for mapps.contact.myfriend.get; the constructor adds format, version,
 * language and method but no sessionId, and getParams, addParam and toString all work on that one
 * map.
 */
package com.welmerex.contact.connect.params;

import android.content.res.Configuration;

import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.GetMyFriendResponse;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 好友列表接口
 */
public class MyFriendRequest implements ApiRequest {
	
	private Map params;
	
	public MyFriendRequest() {
		
		params = new HashMap();
		
		// 格式
		params.put("format", "json");
		
		// 版本号
		params.put("v", "1.0");
		
		Configuration config = Global.getInstance().getContext().getResources().getConfiguration();
		// zh为0,en为1,其他为0
		String language = config.locale.getLanguage();
		// Decided once from the locale; "en" yields "1", while "zh" and any other code such as
		// "ko" yield "0".
		if ("zh".equalsIgnoreCase(language)) 
			params.put("language", "0");
		else if ("en".equalsIgnoreCase(language)) 
			params.put("language", "1");
		else 
			params.put("language", "0");
		
		// API接口名称
		params.put("method", "mapps.contact.myfriend.get");
		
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
		// Overwrites an existing key of the same name.
		params.put(key, value);
	}
	
	@Override
	public Class getResponseClass() {
		return GetMyFriendResponse.class;
	}

	@Override
	public void validate() {
	}
	
	public String toString() {
		// Shows the current map contents, including any entries added with addParam.
		return params.toString();
	}
}
