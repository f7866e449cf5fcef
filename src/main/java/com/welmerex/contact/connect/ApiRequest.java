/*
 * Declares what each contact API call supplies: HTTP parameters, the response class to
 * instantiate, and a pre-send check.
 */
package com.welmerex.contact.connect;

import java.util.Map;

/**
 * API调用请求.
 * 
 */
public interface ApiRequest {

    /**
     * 返回这个API调用所对应的HTTP请求参数.
     * 
     * @return 所有请求参数 
     */
    public Map getParams();
    
    /**
     * 返回这个API调用所对应的返回Response对象的Class.
     */
    public Class getResponseClass();

    public void validate() throws ApiRuleException;
}
