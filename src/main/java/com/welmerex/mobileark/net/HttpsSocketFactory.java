/*
 * Extends the HTTP client's SSLSocketFactory but creates every socket through a delegate taken
 * from a TLS SSLContext whose only trust manager is SystemTrustManager. Plain sockets come
 * straight from the delegate. Layered sockets, which wrap an existing connection, get the
 * delegate's default cipher suites and a hostname check before they are returned. HttpClientHelper
 * registers instances of this class as the https scheme.
 */
package com.welmerex.mobileark.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * HTTPS socket factory that checks server certificates against the system
 * trust store and enables the default cipher suites on layered sockets.
 */
public class HttpsSocketFactory extends SSLSocketFactory {
    private javax.net.ssl.SSLSocketFactory delegate;

    public HttpsSocketFactory()
            throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        super((KeyStore) null);
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // A null SecureRandom lets the provider choose its default source of randomness.
            context.init(null, new TrustManager[] { new SystemTrustManager() },
                    null);
            delegate = context.getSocketFactory();
            // Browser-compatible verification lets a wildcard in the first label cover several
            // levels, so *.a.com matches x.y.a.com.
            this.setHostnameVerifier(BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a new instance on every call; nothing is cached.
     */
    public static SocketFactory create() throws KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException {
        return new HttpsSocketFactory();
    }

    public javax.net.ssl.SSLSocketFactory getDelegate() {
        return delegate;
    }

    public String[] getCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        return delegate.createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        Socket s = delegate.createSocket(socket, host, port, autoClose);
        if (s instanceof SSLSocket) {
            SSLSocket ss = (SSLSocket) s;
            ss.setEnabledCipherSuites(getCipherSuites());
            // verify throws an IOException when the certificate does not match the host, so a
            // mismatched socket is never returned to the caller.
            getHostnameVerifier().verify(host, ss);
        }
        return s;
    }

}
