/*
 * Builds the parameters for mapps.contact.organization.getlogo with format "bin" rather than
 * "json", plus version, language, method and a sessionId from ContactConfig.serverUrl; there is no
 * addParam, so extra keys can only be put into the map getParams returns.
 */
package com.welmerex.contact.connect.params;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.connect.ApiRequest;
import com.welmerex.contact.connect.response.GetorganizationlogoResponse;
import com.welmerex.mobileark.model.Global;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 获取组织logo接口
 */
public class OrganizationLogoRequest implements ApiRequest {
	
	private Map params;
	private String organizationId;
	
	public OrganizationLogoRequest() {
		
		params = new HashMap();
		
		// 格式
		params.put("format", "bin");
		
		// 版本号
		params.put("v", "1.0");
		
		Configuration config = Global.getInstance().getContext().getResources().getConfiguration();
		// zh为0,en为1,其他为0
		String language = config.locale.getLanguage();
		// Ignores letter case; "en" gives "1", "zh" or any other language gives "0".
		if ("zh".equalsIgnoreCase(language)) 
			params.put("language", "0");
		else if ("en".equalsIgnoreCase(language)) 
			params.put("language", "1");
		else 
			params.put("language", "0");
		
		// API接口名称
		params.put("method", "mapps.contact.organization.getlogo");
		
		// SESSIONID
		params.put("sessionId", TextUtils.isEmpty(ContactConfig.serverUrl)?"":ContactConfig.serverUrl);
		
	}
	
	@Override
	public Map getParams() {
		// Hands out the constructor's map itself, so changes made by the caller affect this
		// request.
		return params;
	}
	
	@Override
	public Class getResponseClass() {
		return GetorganizationlogoResponse.class;
	}

	@Override
	public void validate() {
	}
	
	public String getOrganizationId() {
		return organizationId;
	}
	
}
