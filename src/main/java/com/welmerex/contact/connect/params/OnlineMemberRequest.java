/*
 * Prepares the parameters for mapps.contact.online.view; after the common format, version,
 * language, method and sessionId entries the constructor adds member_id and im_account only when
 * they are non-empty, so the map may carry either key, both, or neither.
 */
package com.welmerex.contact.connect.params;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.GetOnlineMemberResponse;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 获取人员信息接口
 */
public class OnlineMemberRequest implements ApiRequest {
	
	private Map params;
	
	public OnlineMemberRequest(String memberId,String imAccount) {
		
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
		params.put("method", "mapps.contact.online.view");
		
		// SESSIONID
		params.put("sessionId", TextUtils.isEmpty(ContactConfig.serverUrl)?"":ContactConfig.serverUrl);
		
		// TextUtils.isEmpty treats null and "" alike, so both skip the key rather than storing an
		// empty value.
		if(!TextUtils.isEmpty(memberId)){
			params.put("member_id", memberId);
		}
		
		// Checked independently of memberId; e.g. memberId "" and imAccount "u1" leave only
		// im_account in the map, and two empty arguments add neither key.
		if(!TextUtils.isEmpty(imAccount)){
			params.put("im_account", imAccount);
		}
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
		return GetOnlineMemberResponse.class;
	}

	@Override
	public void validate() {
	}

	public String toString() {
		return params.toString();
	}
}
