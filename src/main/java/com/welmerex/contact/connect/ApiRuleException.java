/*
 * Signals a request that failed validation before being sent, carrying its own code and message.
 */
package com.welmerex.contact.connect;

/**
 * API调用之前的语法校验异常
 * 
 */
public class ApiRuleException extends ApiException {
    private static final long serialVersionUID = -7787145910600194272L;

    public ApiRuleException(String errCode, String errMsg) {
        super(errCode, errMsg);
    }

}
