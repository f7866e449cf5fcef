/*
 * Prepares the parameters for mapps.contact.friendtype.get: the constructor puts format, version,
 * language and method into a map that getParams exposes directly, and addParam writes into that
 * same map.
 */
package com.welmerex.contact.connect.params;

import android.content.res.Configuration;

import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.GetFriendtypeResponse;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 朋友类型接口
 */
public class FriendTypeRequest implements ApiRequest {
	/**
	 * Assigned only in the constructor, so getParams returns the same instance on every call.
	 */
	private Map params;

	public FriendTypeRequest() {

		params = new HashMap();

		// 格式
		params.put("format", "json");

		// 版本号
		params.put("v", "1.0");

		Configuration config = Global.getInstance().getContext().getResources().getConfiguration();
		// zh为0,en为1,其他为0
		String language = config.locale.getLanguage();
		// The check ignores case; "en" yields "1", while "zh" and every other language yield "0".
		if ("zh".equalsIgnoreCase(language)) 
			params.put("language", "0");
		else if ("en".equalsIgnoreCase(language)) 
			params.put("language", "1");
		else 
			params.put("language", "0");

		// API接口名称
		params.put("method", "mapps.contact.friendtype.get");
	}

	@Override
	public Map getParams() {
		return params;
	}

	/**
	 * 手动添加参数
	 * 
	 * @param key
	 * @param value
	 */
	public void addParam(String key, String value) {
		params.put(key, value);
	}

	@Override
	public Class getResponseClass() {
		return GetFriendtypeResponse.class;
	}

	@Override
	public void validate() {
	}
}
