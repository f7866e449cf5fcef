/*
 * Builds the parameters for mapps.contact.online.member.search: format, version, language, method
 * and a sessionId from ContactConfig.serverUrl, then the limit, from and condition arguments, all
 * in one map returned directly by getParams and open to addParam.
 */
package com.welmerex.contact.connect.params;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.GetOnlineSearchOlnyOrgResponse;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 人员搜索接口
 */
public class OnlineSearchOnlyOrgRequest implements ApiRequest {
	
	private Map params;
	
	public OnlineSearchOnlyOrgRequest(int limit, int from, String condition) {
		
		params = new HashMap();
		
		// 格式
		params.put("format", "json");
		
		// 版本号
		params.put("v", "1.0");
		
		Configuration config = Global.getInstance().getContext().getResources().getConfiguration();
		// zh为0,en为1,其他为0
		String language = config.locale.getLanguage();
		// Only "en", ignoring case, gives "1"; everything else gives "0".
		if ("zh".equalsIgnoreCase(language)) 
			params.put("language", "0");
		else if ("en".equalsIgnoreCase(language)) 
			params.put("language", "1");
		else 
			params.put("language", "0");
		
		// API接口名称
		params.put("method", "mapps.contact.online.member.search");
		
		// SESSIONID
		params.put("sessionId", TextUtils.isEmpty(ContactConfig.serverUrl)?"":ContactConfig.serverUrl);
		
		// int to String by concatenation: limit 30 becomes "30", with no bounds check.
		params.put("limit", limit+"");
		
		// from is converted the same way, e.g. 60 becomes "60".
		params.put("from", from+"");
		
		// The condition string is stored unchanged, including null or "".
		params.put("condition", condition);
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
		return GetOnlineSearchOlnyOrgResponse.class;
	}

	@Override
	public void validate() {
	}

	public String toString() {
		return params.toString();
	}
}
