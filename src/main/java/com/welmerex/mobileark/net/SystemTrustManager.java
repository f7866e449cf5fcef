/*
 * Wraps the platform's default X509 trust manager and passes each client check, server check and
 * issuer query to it unchanged. The constructor initialises the default-algorithm
 * TrustManagerFactory with a null KeyStore, which loads the system's default trust store. It keeps
 * the first X509TrustManager the factory returns. HttpsSocketFactory installs an instance as the
 * only trust manager of its TLS context.
 */
package com.welmerex.mobileark.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificate chains against the system's trusted certificates.
 */
public class SystemTrustManager implements X509TrustManager {

    private final X509TrustManager systemTrustManager;

    public SystemTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        // Failing at construction means a built instance always holds a delegate, so the check
        // methods need no null test.
        if (found == null) {
            throw new KeyStoreException("No X509TrustManager available");
        }
        systemTrustManager = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // A chain the system store does not accept makes this throw CertificateException, which
        // aborts the TLS handshake.
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }

}
