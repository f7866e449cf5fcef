/*
 * Assembles the parameters for mapps.contact.online.get: the constructor adds format, version,
 * language, method, a sessionId from ContactConfig.serverUrl, and the limit and from numbers as
 * strings, all in one map that getParams returns directly and addParam can change.
 */
package com.welmerex.contact.connect.params;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.GetOnlineGroupOrMemberResponse;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 获取群组或人员接口
 */
public class OnlineGroupOrMemberRequest implements ApiRequest {
	
	private Map params;
	
	public OnlineGroupOrMemberRequest(int limit, int from) {
		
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
		params.put("method", "mapps.contact.online.get");
		
		// SESSIONID
		params.put("sessionId", TextUtils.isEmpty(ContactConfig.serverUrl)?"":ContactConfig.serverUrl);
		
		// Converted by string concatenation, so limit 50 becomes "50"; no range check is made, so
		// 0 or negative values are sent as they are.
		params.put("limit", limit+"");
		
		// from is stored the same way, e.g. from 100 gives "100".
		params.put("from", from+"");
		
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
		return GetOnlineGroupOrMemberResponse.class;
	}

	@Override
	public void validate() {
	}

	public String toString() {
		return params.toString();
	}
}
