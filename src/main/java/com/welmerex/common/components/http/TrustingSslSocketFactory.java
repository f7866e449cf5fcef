/*
 * Apache SSLSocketFactory subclass whose sockets come from its own TLS SSLContext. That context is
 * initialised with the given trust managers and no key managers, so those managers decide which
 * server certificates are accepted.
 */
package com.welmerex.common.components.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustingSslSocketFactory extends SSLSocketFactory {

	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TrustingSslSocketFactory(TrustManager[] trustManagers)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		// The parent is built with no key store, and both socket-creating overrides below use
		// sslContext instead of the parent's own socket creation.
		super((KeyStore) null);
		// null trust managers fall back to the platform's default trust store
		sslContext.init(null, trustManagers, null);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}

}
