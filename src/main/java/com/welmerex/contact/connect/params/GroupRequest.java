/*
 * Gathers the parameters for mapps.contact.group.get: the constructor writes format, version,
 * language, method and a sessionId into one map, which getParams returns unchanged and addParam
 * can extend or overwrite.
 */
package com.welmerex.contact.connect.params;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.GetGroupResponse;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 通信录-群组接口
 */
public class GroupRequest implements ApiRequest {

	private Map params;

	/**
	 * sessionId is filled from ContactConfig.serverUrl, falling back to "" when that field is null
	 * or empty; Global's context must be available because its resources are read here.
	 */
	public GroupRequest() {

		params = new HashMap();

		// 格式
		params.put("format", "json");

		// 版本号
		params.put("v", "4.1");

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
		params.put("method", "mapps.contact.group.get");

		// SESSIONID
		params.put("sessionId", TextUtils.isEmpty(ContactConfig.serverUrl) ? ""
				: ContactConfig.serverUrl);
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
		return GetGroupResponse.class;
	}

	@Override
	public void validate() {
	}

	public String toString() {
		// HashMap keeps no order, so the printed keys may appear in any sequence, e.g.
		// {method=..., v=4.1, ...}.
		return params.toString();
	}

}
