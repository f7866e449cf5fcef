package com.welmerex.mobileark.crpto.api;

/**
 * Sign-in of the crypto SDK through the installed app (AAuthenticationImplV2): initInterface
 * checks the app, setCryptoKey fetches the key; each reports to its listener.
 */
public interface AuthenticationInterfaceV2 {
	void initInterface(InitAuthenticationListener initListener);

	void setCryptoKey(SetCryptoKeyListener setKeyListener);

	void setMobilearkPackagename(String packagename);
}
