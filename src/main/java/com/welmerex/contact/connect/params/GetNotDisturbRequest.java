/*
 * Collects the parameters for mapps.im.undisturb.get in one map set up by the constructor; no
 * sessionId is added here, and toString renders the whole map as text.
 */
package com.welmerex.contact.connect.params;

import android.content.res.Configuration;

import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.GetNotdisturbResponse;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 免打扰接口
 */
public class GetNotDisturbRequest implements ApiRequest {
	
	private Map params;
	
	public GetNotDisturbRequest() {
		
		params = new HashMap();
		
		// 格式
		params.put("format", "json");
		
		// 版本号
		params.put("v", "3.0");
		
		Configuration config = Global.getInstance().getContext().getResources().getConfiguration();
		// zh为0,en为1,其他为0
		String language = config.locale.getLanguage();
		// Language is fixed when the object is created; for locale "en" the value is "1", for "zh"
		// or "de" it is "0".
		if ("zh".equalsIgnoreCase(language)) 
			params.put("language", "0");
		else if ("en".equalsIgnoreCase(language)) 
			params.put("language", "1");
		else 
			params.put("language", "0");
		
		// API接口名称
		params.put("method", "mapps.im.undisturb.get");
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
		// Any existing key, including the ones set in the constructor, is overwritten.
		params.put(key, value);
	}
	
	@Override
	public Class getResponseClass() {
		return GetNotdisturbResponse.class;
	}

	@Override
	public void validate() {
	}
	
	public String toString() {
		return params.toString();
	}
}
