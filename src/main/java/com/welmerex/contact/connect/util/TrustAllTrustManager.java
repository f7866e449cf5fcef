/*
 * Supplies an X509TrustManager whose server-side checks go to a fresh SystemTrustManager, while
 * client chains pass without any check.
 */
package com.welmerex.contact.connect.util;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import com.welmerex.mobileark.net.SystemTrustManager;

/**
 * Server chains are checked by the platform's default trust manager.
 */
class TrustAllTrustManager implements X509TrustManager {

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		try {
			// A new SystemTrustManager is built on each call; its key-store or algorithm setup
			// errors are wrapped in CertificateException, so they surface as a rejected chain.
			new SystemTrustManager().checkServerTrusted(chain, authType);
		} catch (NoSuchAlgorithmException | KeyStoreException e) {
			throw new CertificateException(e);
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}

}
