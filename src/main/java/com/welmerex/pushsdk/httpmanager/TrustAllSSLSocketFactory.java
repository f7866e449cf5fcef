/*
 * Adapts a JSSE TLS socket factory to Apache HttpClient's SSLSocketFactory, and forwards every
 * socket-creating overload to the inner factory built in the constructor. That factory comes from
 * a TLS SSLContext set up with the platform default key managers, trust managers and random
 * source. Hostname checks use the browser-compatible verifier. Only the layered createSocket,
 * which wraps an existing connection, adds its own cipher-suite and hostname steps.
 */
package com.welmerex.pushsdk.httpmanager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSSLSocketFactory extends SSLSocketFactory {

	public TrustAllSSLSocketFactory() throws KeyManagementException,
			KeyStoreException, NoSuchAlgorithmException,
			UnrecoverableKeyException {
		// The superclass gets a null trust store; its own socket factory goes unused because each
		// createSocket override calls the inner factory.
		super((KeyStore) null);

		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// Null arguments make the context use the default key managers, trust managers and
			// secure random.
			sslContext.init(null, null, null);
			this.factory = sslContext.getSocketFactory();
			// The browser-compatible rule lets "*.a.com" match "x.y.a.com", not just one label
			// deep.
			setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static class MyHostnameVerifier implements HostnameVerifier {

		/**
		 * Delegates to the process-wide default, so it follows whatever verifier
		 * HttpsURLConnection currently has installed.
		 */
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(
					hostname, session);
		}

	}

	/**
	 * Builds a new instance per call rather than caching one.
	 */
	public static SocketFactory getDefault() throws KeyManagementException,
			KeyStoreException, NoSuchAlgorithmException,
			UnrecoverableKeyException {
		return new TrustAllSSLSocketFactory();
	}

	public static class TrustAllManager implements X509TrustManager {

		public void checkClientTrusted(X509Certificate[] cert, String authType) {
		}

		public void checkServerTrusted(X509Certificate[] cert, String authType) {
		}

		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}

	}

	private javax.net.ssl.SSLSocketFactory factory;

	public Socket createSocket() throws IOException {
		return this.factory.createSocket();
	}

	public Socket createSocket(String host, int port) throws IOException {
		return this.factory.createSocket(host, port);
	}

	public Socket createSocket(String host, int port, InetAddress localHost,
			int localPort) throws IOException {
		return this.factory.createSocket(host, port, localHost, localPort);
	}

	
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return this.factory.createSocket(host, port);
	}

	
	public Socket createSocket(InetAddress address, int port,
			InetAddress localAddress, int localPort) throws IOException {
		return this.factory.createSocket(address, port, localAddress, localPort);
	}

	
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		Socket result = this.factory
				.createSocket(socket, host, port, autoClose);
		// Non-SSL sockets are returned with no cipher or hostname step.
		if (result instanceof SSLSocket) {
			((SSLSocket) result)
					.setEnabledCipherSuites(getSupportedCipherSuites());
			// Starts the handshake if needed and throws an SSLException on a name mismatch, so the
			// caller never receives that socket.
			getHostnameVerifier().verify(host, (SSLSocket) result);
		}

		return result;
	}

	public String[] getDefaultCipherSuites() {

		return this.factory.getDefaultCipherSuites();
	}

	public javax.net.ssl.SSLSocketFactory getFactory() {
		return factory;
	}

	public String[] getSupportedCipherSuites() {

		return this.factory.getDefaultCipherSuites();
	}
}
