/*
 * Holds the pending sign-on request in one lazily created instance: a flag per protocol plus the
 * caller's app id, path and action.
 */
package com.welmerex.sso_v2.helper;

public class SsoLoginState {

	private static SsoLoginState instance;

	public boolean ssoV1Enabled = false;
	public boolean ssoV2Enabled = false;

	public String appId;
	public String appPath;
	public String appAction;

	private SsoLoginState() {
	}

	public static SsoLoginState getInstance() {
		if (instance == null) 
			instance = new SsoLoginState();

		return instance;
	}

	public boolean isEnabled() {
		return ssoV1Enabled || ssoV2Enabled;
	}
}
