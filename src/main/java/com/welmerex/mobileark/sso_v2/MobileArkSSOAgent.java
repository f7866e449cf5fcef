/*
 * Exposes one shared entry point for getting the token and other verification values, either
 * directly or through listeners. Every call is forwarded to a _ArkSSOAgent obtained from the
 * Context on first use. initSSOAgent takes a status listener, and setMobilearkPackagename passes
 * the package name through.
 */
package com.welmerex.mobileark.sso_v2;

import android.content.Context;

import com.welmerex.mobiark.sso_v2._ArkSSOAgent;

/**
 * 获取掌上通token或其他用户校验信息
 */
public class MobileArkSSOAgent {
	/**
	 * Created on the first getInstance call; later calls return it and ignore the Context they
	 * pass.
	 */
	private static MobileArkSSOAgent mInstance;

	/**
	 * Receives every forwarded call; only the Context constructor sets it.
	 */
	private _ArkSSOAgent _ssoAgent;

	/**
	 * 构造方法
	 */
	private MobileArkSSOAgent() {
	}

	/**
	 * 构造方法
	 */
	private MobileArkSSOAgent(Context context) {
		_ssoAgent = _ArkSSOAgent.getInstance(context);
	}

	/**
	 * 获取单例类
	 */
	public static MobileArkSSOAgent getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MobileArkSSOAgent(context);
		}
		return mInstance;
	}

	/**
	 * 获取掌上通token
	 * 
	 * @return String 返回token
	 */
	public String getToken() {
		return _ssoAgent.getToken();
	}


	/**
	 * 获取掌上通token
	 *
	 * @param tokenListener
	 *            token通过listener形式回调
	 */
	public void getToken(GetTokenListener tokenListener) {
		_ssoAgent.getToken(tokenListener);
	}

	/**
	 * 获取针对第三方应用的校验信息 异步获取特定条件的校验信息，用于第三方用户的校验，如第三方accesstoken
	 * 
	 * @param key
	 *            校验参数
	 * @param ssoListener
	 *            校验信息通过listener形式回调
	 */
	public void getParam(String key, GetParamListener ssoListener) {
		_ssoAgent.getParam(key, ssoListener);
	}

	/**
	 * 设置掌上通包名
	 *
	 * @param pkn
	 *            掌上通包名
	 */
	public void setMobilearkPackagename(String pkn){
        _ssoAgent.setMobilearkPackagename(pkn);
    }
	
	/**
     * 初始化SSO代理
     *
	 * @param ssoStatubListener
	 *            SSO状态通过listener形式回调
	 *
	 */
    public void initSSOAgent(SSOStatusListener ssoStatubListener){
		_ssoAgent.initSSOAgent(ssoStatubListener);
	}
}
