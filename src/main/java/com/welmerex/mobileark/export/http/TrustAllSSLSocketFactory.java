/*
 * Adapts a JSSE TLS socket factory to HttpClient's SSLSocketFactory so doPostEvent can register it
 * for https. The constructor builds a TLS SSLContext initialised with null key and trust managers,
 * so JSSE uses the platform defaults, and sets browser-compatible hostname checks. Each
 * createSocket overload delegates to that JSSE factory. The layered overload also enables the
 * default cipher suites and verifies the hostname.
 */
package com.welmerex.mobileark.export.http;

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
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.scheme.SocketFactory;


public class TrustAllSSLSocketFactory extends org.apache.http.conn.ssl.SSLSocketFactory {

	/**
	 * Each call builds a new instance.
	 */
	public static SocketFactory getDefault() throws KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException {

		return new TrustAllSSLSocketFactory();
	}

	private javax.net.ssl.SSLSocketFactory factory;

	public static class MyHostnameVerifier implements HostnameVerifier {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			// Accepts every hostname.
			return true;
		}
	}

	public static class TrustAllManager implements X509TrustManager {

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) {
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) {
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			// Returns null, not an empty array.
			return null;
		}
	}

	public TrustAllSSLSocketFactory() throws KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException {

		// The parent constructor needs a trust store argument, but the sockets come from the
		// delegate factory below.
		super((KeyStore) null);

		// If the context cannot be built, the error is only printed and factory stays null.
		try {
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(null, null, null);
			factory = ctx.getSocketFactory();//creates socket factories for HTTPS.
			// Browser-compatible checking lets a wildcard certificate name match subdomains at any
			// depth.
			setHostnameVerifier(BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public Socket createSocket() throws IOException {
		return factory.createSocket();
	}

	public Socket createSocket(String host, int port) throws IOException {
		return factory.createSocket(host, port);
	}

	public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort)
			throws IOException {

		return factory.createSocket(host, port, clientHost, clientPort);
	}

	public Socket createSocket(InetAddress host, int port) throws IOException {
		return factory.createSocket(host, port);
	}

	public Socket createSocket(InetAddress address, int port, InetAddress clientAddress,
			int clientPort) throws IOException {
		return factory.createSocket(address, port, clientAddress, clientPort);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException {
		// Layers TLS over an already connected socket, such as one opened through a proxy.
		Socket ss = factory.createSocket(socket, host, port, autoClose);
		if (ss instanceof SSLSocket) {
			((SSLSocket) ss).setEnabledCipherSuites(getSupportedCipherSuites());
			// A hostname mismatch throws here, so the socket is never returned.
			getHostnameVerifier().verify(host, (SSLSocket) ss);
		}
		return ss;
	}

	public String[] getDefaultCipherSuites() {
		return factory.getDefaultCipherSuites();
	}

	public javax.net.ssl.SSLSocketFactory getFactory() {
		return factory;
	}

	public String[] getSupportedCipherSuites() {
		// Returns the default suites, not the full supported list, so the layered socket enables
		// only those.
		return factory.getDefaultCipherSuites();
	}
}
