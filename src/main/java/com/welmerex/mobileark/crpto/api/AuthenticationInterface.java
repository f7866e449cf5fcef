package com.welmerex.mobileark.crpto.api;

/**
 * Sign-in of the crypto SDK against the app's server (AAuthenticationImpl).
 */
public interface AuthenticationInterface {
	int getAuthStatus();

	boolean login(String appl, String username, String password, String date, String sign);

	boolean logout(String appl, String password);

	void setServerURL(String url);
}
