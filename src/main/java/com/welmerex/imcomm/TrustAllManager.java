/*
 * X509 trust manager that hands each server check to a newly built SystemTrustManager. The
 * delegate's setup errors are turned into CertificateException, so callers see a single failure
 * type.
 */
package com.welmerex.imcomm;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import com.welmerex.mobileark.net.SystemTrustManager;

/**
 * Server chains are checked by the platform's default trust manager.
 */
class TrustAllManager implements X509TrustManager {
    final IMCommService service;

    TrustAllManager(IMCommService service) {
        this.service = service;
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        try {
            new SystemTrustManager().checkServerTrusted(chain, authType);
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new CertificateException(e);
        }
    }

    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
